/*
 * Adds 25 to the given value, e.g. 75 becomes 100.
 */
package cyridex.gmud.exv2.expand2.ktscript

object BattleScriptS154Plus25 : (Int) -> Int {
    override fun invoke(v : Int) : Int {
        return v + 25
    }
}
