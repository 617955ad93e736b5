/*
 * Adds the captured t2 to every passed value t3.
 */
package cyridex.gmud.exv2.expand2.ktscript

internal class BattleScriptS132_4(
    private val t2: Int
) : Function1<Int, Int> {
    override fun invoke(t1: Int): Int {
        return t1 + (t2)
    }
}
