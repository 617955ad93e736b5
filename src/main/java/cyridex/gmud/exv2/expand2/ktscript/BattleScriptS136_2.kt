/*
 * Subtracts 50 from the given damage; 30 gives -20.
 */
package cyridex.gmud.exv2.expand2.ktscript

object BattleScriptS136_2 : (Int) -> Int {

    override fun invoke(dmg: Int): Int {
        return dmg - 50
    }
}
