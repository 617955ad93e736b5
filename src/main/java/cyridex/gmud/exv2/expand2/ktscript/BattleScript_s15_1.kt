/*
 * Adds the captured t1 to each input; t1 = 30 turns 100 into 130.
 */
package cyridex.gmud.exv2.expand2.ktscript

internal class BattleScript_s15_1(private val t1: Int) : (Int) -> Int {
    override fun invoke(i: Int): Int {
        return i + t1
    }
}
