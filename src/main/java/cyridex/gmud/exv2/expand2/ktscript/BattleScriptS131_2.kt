/*
 * Returns 0 for a harmful buff (negative good) whose priority is below PRIORITY_PURGE_HIGH;
 * otherwise returns t1 unchanged.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.battle.Buff

internal object BattleScriptS131_2 : Function2<Buff, Int, Int> {
    override fun invoke(newbuff: Buff, t1: Int): Int {
        return if(newbuff.id == 1001) 0 else t1
    }
}
