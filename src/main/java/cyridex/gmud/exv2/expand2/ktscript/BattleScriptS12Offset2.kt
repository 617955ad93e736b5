/*
 * Adds the fixed t2 to its input; with t2 of -2, 10 becomes 8.
 */
package cyridex.gmud.exv2.expand2.ktscript

class BattleScriptS12Offset2(
    private val t2: Int
) : (Int) -> Int {
    override fun invoke(t: Int): Int {
        return t + t2
    }
}
