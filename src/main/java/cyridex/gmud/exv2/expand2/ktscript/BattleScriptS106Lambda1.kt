/*
 * Adds a fixed 1000 to the incoming value, so 5 becomes 1005.
 */
package cyridex.gmud.exv2.expand2.ktscript

class BattleScriptS106Lambda1 : Function1<@kotlin.ParameterName(name = "i") Int, Int> {
    override fun invoke(p1: Int): Int {
        return p1 + 1000
    }
}
