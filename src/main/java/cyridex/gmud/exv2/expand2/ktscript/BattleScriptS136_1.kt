/*
 * Lowers the given damage by 25 with no lower bound, so 10 becomes -15.
 */
package cyridex.gmud.exv2.expand2.ktscript

object BattleScriptS136_1 : (Int) -> Int {

    override fun invoke(dmg: Int): Int {
        return dmg - 25
    }
}
