package cyridex.gmud.exv2.expand2.ktscript

/**
 * Adds a flat 15 to whatever value is passed in.
 */
internal object BattleScriptS135_17 : Function1<Int, Int> {
    override fun invoke(t0: Int): Int {
        return t0 + (15)
    }
}
