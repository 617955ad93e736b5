/*
 * Adds 15000 to the integer it receives, e.g. 100 becomes 15100.
 */
package cyridex.gmud.exv2.expand2.ktscript

object BattleScriptS150Plus15000 : (Int) -> Int {
    override fun invoke(v: Int): Int = v + 15000
}
