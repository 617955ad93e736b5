/*
 * Adds the constructor value t1 to every value passed in.
 */
package cyridex.gmud.exv2.expand2.ktscript

internal class BattleScriptS132_1(
    private val t1: Int
) : Function1<Int, Int> {
    override fun invoke(t0: Int): Int {
        return t0 + (t1)
    }
}
