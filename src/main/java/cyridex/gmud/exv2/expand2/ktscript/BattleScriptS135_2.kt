package cyridex.gmud.exv2.expand2.ktscript

/**
 * Adds a flat 15 to whatever value is passed in.
 */
internal class BattleScriptS135_2(
    private val t0: Int
) : Function1<Int, Int> {
    override fun invoke(t1: Int): Int {
        return t1 + (t0 / 5)
    }
}
