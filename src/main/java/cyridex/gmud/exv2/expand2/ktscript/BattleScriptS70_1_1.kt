/*
 * Subtracts 25 from its input, turning 100 into 75.
 */
package cyridex.gmud.exv2.expand2.ktscript

object BattleScriptS70_1_1 : (Int) -> Int {
    override fun invoke(p1: Int): Int {
        return p1 - 25
    }
}
