/*
 * Adds one to the given damage, so 0 becomes 1.
 */
package cyridex.gmud.exv2.expand2.ktscript

object BattleScriptS135_9 : (Int) -> Int {

    override fun invoke(dmg: Int): Int {
        return dmg + 1
    }
}
