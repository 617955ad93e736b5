/*
 * Lowers the filtered value by 30; BattleScriptS112Lambda1 attaches it to attribute 19.
 */
package cyridex.gmud.exv2.expand2.ktscript

object BattleScriptS112Lambda11 : (Int) -> Int {
    override fun invoke(it: Int) = it - 30

}
