package cyridex.gmud.exv2.expand2.ktscript

/**
 * Adds t to base; base 20 with t -5 yields 15.
 */
internal class BattleScriptS93Offset2(private val t: Int) : (Int) -> Int {

    override fun invoke(base: Int): Int {
        return base + t
    }
}
