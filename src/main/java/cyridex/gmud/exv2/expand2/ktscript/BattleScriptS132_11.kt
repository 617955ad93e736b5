/*
 * Adds t0 / 10 using integer division, so t0 = 47 adds 4.
 */
package cyridex.gmud.exv2.expand2.ktscript

internal class BattleScriptS132_11(
    private val t0: Int
) : Function1<Int, Int> {
    override fun invoke(t1: Int): Int {
        return t1 + (t0 / 10)
    }
}
