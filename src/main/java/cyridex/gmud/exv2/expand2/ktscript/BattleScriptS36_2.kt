package cyridex.gmud.exv2.expand2.ktscript

/**
 * Scales the input by 1.25, truncating, so 10 becomes 12.
 */
object BattleScriptS36_2 : (Int) -> Int {
    override fun invoke(p1: Int): Int {
        return (p1*1.25).toInt()
    }
}
