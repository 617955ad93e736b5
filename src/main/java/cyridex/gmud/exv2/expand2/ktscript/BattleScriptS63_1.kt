/*
 * Adds the fixed offset t to its input, so t=5 maps 10 to 15.
 */
package cyridex.gmud.exv2.expand2.ktscript

class BattleScriptS63_1(private val t: Int) : (Int) -> Int {
    override fun invoke(p1: Int): Int {
        return p1 + t
    }
}
