/*
 * Integer filter that lowers its input by 50, so 120 becomes 70.
 */
package cyridex.gmud.exv2.expand2.ktscript

internal object BattleScript_s150_4 : (Int) -> Int {
    override fun invoke(i: Int): Int {
        return i - 50
    }
}
