/*
 * Adds 125 plus half of t0, truncated, so t0 = 7 adds 128.
 */
package cyridex.gmud.exv2.expand2.ktscript

internal class BattleScriptS132_14(
    private val t0: Int
) : Function1<Int, Int> {
    override fun invoke(t1: Int): Int {
        return t1 + (125 + t0 * 0.5).toInt()
    }
}
