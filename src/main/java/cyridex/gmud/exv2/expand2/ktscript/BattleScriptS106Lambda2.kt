/*
 * Returns zero for a buff whose good is negative and whose priority is below PRIORITY_PURGE_LOW;
 * other buffs keep the value.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.battle.Buff

class BattleScriptS106Lambda2 : Function2<@kotlin.ParameterName(name = "buff") Buff, @kotlin.ParameterName(name = "i") Int, Int> {
    override fun invoke(p1: Buff, p2: Int): Int {
        var i = p2
        val buff = p1
        if (buff.good < 0 && buff.priority < Buff.PRIORITY_PURGE_LOW) i = 0
        return i
    }
}
