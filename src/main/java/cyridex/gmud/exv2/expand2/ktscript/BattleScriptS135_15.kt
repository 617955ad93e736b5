package cyridex.gmud.exv2.expand2.ktscript

/**
 * Adds 50 plus t0 / 10 (integer division); t0 = 35 adds 53.
 */
internal object BattleScriptS135_15 : Function1<Int, Int> {
    override fun invoke(t0: Int): Int {
        return t0 + (15)
    }
}
