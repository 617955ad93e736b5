/*
 * Attribute filter that lowers the value by 50, so 120 reads as 70.
 */
package cyridex.gmud.exv2.expand2.ktscript

object BattleScriptS7_1_1: (Int) -> Int {
    override fun invoke(p1: Int): Int {
        return p1 - 50
    }
}
