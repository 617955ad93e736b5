/*
 * Adds 3000 to the integer it receives, e.g. 0 becomes 3000.
 */
package cyridex.gmud.exv2.expand2.ktscript

object BattleScriptS150Plus3000 : (Int) -> Int {
    override fun invoke(v: Int): Int = v + 3000
}
