/*
 * Subtracts the fixed amount t, given at construction, from each input.
 */
package cyridex.gmud.exv2.expand2.ktscript

internal class BattleScriptS115Lambda11(private val t: Int) : (Int) -> Int {
    override fun invoke(p1: Int) = p1 - t

}
