/*
 * Maps an integer to itself minus 15, as an (Int) -> Int singleton.
 */
package cyridex.gmud.exv2.expand2.ktscript

object BattleScriptS109Lambda2 : (Int) -> Int {
    override fun invoke(it: Int) = it - 15

}
