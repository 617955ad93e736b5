/*
 * Adds the constructor value t1 to every value passed in.
 */
package cyridex.gmud.exv2.expand2.ktscript

internal class BattleScriptS132_3(
    private val t2: Int
) : Function1<Int, Int> {
    override fun invoke(t3: Int): Int {
        return t3 + (t2)
    }
}
