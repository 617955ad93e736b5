/*
 * Subtracts 50 from the integer it receives, e.g. 120 becomes 70.
 */
package cyridex.gmud.exv2.expand2.ktscript

object BattleScriptS150Minus50 : (Int) -> Int {
    override fun invoke(v: Int): Int = v - 50
}
