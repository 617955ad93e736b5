/*
 * Returns the given damage plus 25, so 100 becomes 125.
 */
package cyridex.gmud.exv2.expand2.ktscript

object BattleScriptS135_7 : (Int) -> Int {

    override fun invoke(dmg: Int): Int {
        return dmg + 25
    }
}
