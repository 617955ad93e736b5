package cyridex.gmud.exv2.expand2.ktscript

/**
 * Returns the value minus t, so 400 with t 400 gives 0.
 */
class BattleScriptS117Filter1(val t: Int) : (Int) -> Int {
    override fun invoke(p1: Int): Int {
        return p1 - t
    }
}
