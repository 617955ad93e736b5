package cyridex.gmud.exv2.expand2.ktscript

/**
 * Subtracts a flat 25 from the passed value, with no lower bound.
 */
internal object BattleScriptS132_7 : Function1<Int, Int> {
    override fun invoke(t0: Int): Int {
        return t0 - (25)
    }
}
