/*
 * Adds the captured t2 to every passed value t1.
 */
package cyridex.gmud.exv2.expand2.ktscript

internal class BattleScriptS132_5(
    private val t0: Int
) : Function1<Int, Int> {
    override fun invoke(t1: Int): Int {
        return t1 + (250 + t0)
    }
}
