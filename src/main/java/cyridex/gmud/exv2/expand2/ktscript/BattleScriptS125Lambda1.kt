/*
 * Singleton Int mapper that lowers its input by 15, so 40 gives 25.
 */
package cyridex.gmud.exv2.expand2.ktscript

object BattleScriptS125Lambda1:Function1<Int, Int> {
    override fun invoke(p1: Int): Int {
        return p1 - 15
    }
}
