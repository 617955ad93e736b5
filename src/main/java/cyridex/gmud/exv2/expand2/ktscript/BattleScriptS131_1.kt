package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.battle.Buff

internal object BattleScriptS131_1 : Function2<Buff, Int, Int> {
    override fun invoke(buff: Buff, t1: Int): Int {
        // Returns 0 only when good is negative and priority is below 1500.
        return if(buff.good < 0 && buff.priority < Buff.PRIORITY_PURGE_HIGH) 0 else t1
    }
}
