/*
 * Runs the round-over trigger of each buff on zdp whose round is still positive, logging each one;
 * the buffs are gathered into a list before any trigger runs.
 */
package cyridex.gmud.exv2.battle.proc.expand

import cyridex.gmud.exv2.battle.BattleLog
import cyridex.gmud.exv2.battle.Buff
import cyridex.gmud.exv2.battle.proc.Status
import cyridex.gmud.exv2.data.Npc

class AfterFreeStatus(zdp: Npc, bdp: Npc) : Status(zdp, bdp) {
    override fun execute() {
        (0 until zdp.battleData!!.buffInstance.size()).map { zdp.battleData!!.buffInstance.valueAt(it) as Buff? }
                .filter { it != null && it.round > 0 }.forEach {
            BattleLog.appendVerbose("正在触发buff${it!!.name}的行动结束效果")
            it.onRoundOverTrigger?.invoke()
        }
    }
}
