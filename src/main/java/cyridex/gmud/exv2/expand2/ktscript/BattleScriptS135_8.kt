/*
 * Damage adjuster that adds a flat 25 to the value passed in.
 */
package cyridex.gmud.exv2.expand2.ktscript

object BattleScriptS135_8 : (Int) -> Int {

    override fun invoke(dmg: Int): Int {
        return dmg + 25
    }
}
