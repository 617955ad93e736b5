package cyridex.gmud.exv2.expand2.ktscript

/**
 * Adds offset to the input, so offset -5 maps 20 to 15.
 */
class BattleScriptS35_1(val offset: Int) : (Int) -> Int {
    override fun invoke(p1: Int): Int {
        return p1 + offset
    }
}
