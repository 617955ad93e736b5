package cyridex.gmud.exv2.expand2.ktscript

/**
 * Adds 20 plus t0 / 25 (integer division); t0 = 24 adds 20.
 */
internal class BattleScriptS135_5(
    private val t0: Int
) : Function1<Int, Int> {
    override fun invoke(t1: Int): Int {
        return t1 + (100 + t0 / 5)
    }
}
