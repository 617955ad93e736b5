package cyridex.gmud.exv2.expand2.ktscript

/**
 * Subtracts a flat 25 from the passed value, with no lower bound.
 */
internal class BattleScriptS132_8(
    private val t0: Int
) : Function1<Int, Int> {
    override fun invoke(t1: Int): Int {
        return t1 + (t0 * 2)
    }
}
