package cyridex.gmud.exv2.expand2.ktscript

/**
 * Adds offset to the input, so offset 3 maps 10 to 13.
 */
class BattleScriptS37_1(val offset: Int) : (Int) -> Int {
    override fun invoke(p1: Int): Int {
        return p1 + offset
    }
}
