package cyridex.gmud.exv2.expand2.ktscript

/**
 * Adds twice the constructor value t0, so t0 = 30 adds 60.
 */
internal object BattleScriptS132_9 : Function1<Int, Int> {
    override fun invoke(t0: Int): Int {
        return t0 + (25)
    }
}
