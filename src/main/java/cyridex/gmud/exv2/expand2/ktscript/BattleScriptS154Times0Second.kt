/*
 * Ignores its input and always returns 0, zeroing any value it filters.
 */
package cyridex.gmud.exv2.expand2.ktscript

object BattleScriptS154Times0Second : (Int) -> Int {
    override fun invoke(v : Int) : Int {
        return 0
    }
}
