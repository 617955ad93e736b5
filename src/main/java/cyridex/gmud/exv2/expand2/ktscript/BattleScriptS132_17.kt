package cyridex.gmud.exv2.expand2.ktscript

/**
 * Adds the constructor value t0 to every passed value t1.
 */
internal class BattleScriptS132_17(
    private val t0: Int
) : Function1<Int, Int> {
    override fun invoke(t1: Int): Int {
        return t1 + (t0)
    }
}
