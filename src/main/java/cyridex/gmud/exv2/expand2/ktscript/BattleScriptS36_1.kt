package cyridex.gmud.exv2.expand2.ktscript

/**
 * Subtracts a fixed 25 from the input, so 100 becomes 75.
 */
object BattleScriptS36_1 : (Int) -> Int {
    override fun invoke(p1: Int): Int {
        return p1 - 25
    }
}
