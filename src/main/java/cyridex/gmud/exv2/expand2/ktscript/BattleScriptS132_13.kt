/*
 * Adds 10 plus t0 / 50 (integer division); t0 = 49 adds 10.
 */
package cyridex.gmud.exv2.expand2.ktscript

internal class BattleScriptS132_13(
    private val t0: Int
) : Function1<Int, Int> {
    override fun invoke(t1: Int): Int {
        return t1 + (10 + t0 / 50)
    }
}
