/*
 * Integer filter that lowers its input by a fixed 15, so 100 becomes 85.
 */
package cyridex.gmud.exv2.expand2.ktscript

internal object BattleScript_s146_3 : (Int) -> Int {
    override fun invoke(i: Int): Int {
        return i - 15
    }
}
