/*
 * Integer filter that raises its input by a flat 1500, so 200 becomes 1700.
 */
package cyridex.gmud.exv2.expand2.ktscript

internal object BattleScript_s150_3 : (Int) -> Int {
    override fun invoke(i: Int): Int {
        return i + 1500
    }
}
