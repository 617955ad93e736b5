/*
 * Int mapper adding the captured offset t, so t = 5 maps 10 to 15.
 */
package cyridex.gmud.exv2.expand2.ktscript

class BattleScriptS127Lambda1(val t: Int) : Function1<Int, Int> {
    override fun invoke(p1: Int): Int {
        return p1 + t
    }
}
