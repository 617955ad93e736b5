/*
 * Adds the captured t2 to each input; t2 = 30 turns 100 into 130.
 */
package cyridex.gmud.exv2.expand2.ktscript

internal class BattleScript_s15_2(private val t2: Int) : (Int) -> Int {
    override fun invoke(i: Int): Int {
        return i + t2
    }
}
