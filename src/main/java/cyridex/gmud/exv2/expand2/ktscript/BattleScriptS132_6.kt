/*
 * Adds 250 plus t0, so t0 = 40 adds 290.
 */
package cyridex.gmud.exv2.expand2.ktscript

internal object BattleScriptS132_6 : Function1<Int, Int> {
    override fun invoke(t0: Int): Int {
        return t0 - (25)
    }
}
