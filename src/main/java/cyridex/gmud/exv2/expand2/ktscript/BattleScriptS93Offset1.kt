package cyridex.gmud.exv2.expand2.ktscript

/**
 * Adds t to base; base 7 with t 2 yields 9.
 */
internal class BattleScriptS93Offset1(private val t: Int) : (Int) -> Int {

    override fun invoke(base: Int): Int {
        return base + t
    }
}
