/*
 * Buff filter that returns 0 for harmful buffs (good below zero) below the low purge priority, and
 * returns i unchanged for all others.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.battle.Buff

internal object BattleScript_s145_1 : (Buff, Int) -> Int {
    override fun invoke(buff: Buff, i: Int): Int {
        return if (buff.good < 0 && buff.priority < Buff.PRIORITY_PURGE_LOW) 0 else i
    }
}
