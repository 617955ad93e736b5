/*
 * Returns 0 for a buff whose id is 1001 and passes every other value through unchanged.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.battle.Buff

object BattleScriptS154Filter1 : (Buff, Int) -> Int {
    override fun invoke(newbuff: Buff, i: Int): Int {
        if (newbuff.id == 1001) return 0
        else return i
    }
}
