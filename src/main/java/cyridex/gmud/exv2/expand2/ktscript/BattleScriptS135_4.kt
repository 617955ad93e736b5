package cyridex.gmud.exv2.expand2.ktscript

/**
 * Adds 20 plus t0 / 25 (integer division); t0 = 60 adds 22.
 */
internal class BattleScriptS135_4(
    private val t0: Int
) : Function1<Int, Int> {
    override fun invoke(t1: Int): Int {
        return t1 + (20 + t0 / 25)
    }
}
