package cyridex.gmud.exv2.expand2.ktscript

/**
 * Adds 10 plus t0 / 50 (integer division); t0 = 100 adds 12.
 */
internal class BattleScriptS135_13(
    private val t0: Int
) : Function1<Int, Int> {
    override fun invoke(t1: Int): Int {
        return t1 + (10 + t0 / 50)
    }
}
