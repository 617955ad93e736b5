/*
 * Damage modifier that returns the incoming damage raised by a flat 25.
 */
package cyridex.gmud.exv2.expand2.ktscript

object BattleScriptS135_6 : (Int) -> Int {

    override fun invoke(dmg: Int): Int {
        return dmg + 25
    }
}
