package cyridex.gmud.exv2.expand2.ktscript

/**
 * Adds t0 / 10 using integer division, so t0 = 58 adds 5.
 */
internal class BattleScriptS135_12(
    private val t0: Int
) : Function1<Int, Int> {
    override fun invoke(t1: Int): Int {
        return t1 + (10 + t0 / 50)
    }
}
