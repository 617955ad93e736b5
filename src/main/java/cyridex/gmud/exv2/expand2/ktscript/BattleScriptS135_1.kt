/*
 * Drains p2's sp and hp by 10% of attribute 10 and fp by 10% of attribute 11, then lowers the
 * gauge by two.
 */
package cyridex.gmud.exv2.expand2.ktscript

internal class BattleScriptS135_1(
    private val t0: Int
) : Function1<Int, Int> {
    override fun invoke(t1: Int): Int {
        return t1 + (t0 / 5)
    }
}
