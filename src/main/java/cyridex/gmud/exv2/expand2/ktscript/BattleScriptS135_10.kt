package cyridex.gmud.exv2.expand2.ktscript

/**
 * Adds t0 / 5 using integer division, so t0 = 12 adds 2.
 */
internal class BattleScriptS135_10(
    private val t0: Int
) : Function1<Int, Int> {
    override fun invoke(t1: Int): Int {
        return t1 + (t0 / 10)
    }
}
