/*
 * Adds the fixed t1 to its input; with t1 of 3, 10 becomes 13.
 */
package cyridex.gmud.exv2.expand2.ktscript

class BattleScriptS12Offset1(
    private val t1: Int
) : (Int) -> Int {
    override fun invoke(t: Int): Int {
        return t + t1
    }
}
