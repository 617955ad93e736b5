/*
 * Starts zdp's turn: it records zdp as the current actor, handles skipped turns and periodic
 * cleansing, then queues RoundOverStatus and one or more FreeStatus entries and fires each live
 * buff's round-start hook.
 */
package cyridex.gmud.exv2.battle.proc

import cyridex.gmud.exv2.battle.BattleLog
import cyridex.gmud.exv2.battle.BattleScreen
import cyridex.gmud.exv2.battle.PurgePriority
import cyridex.gmud.exv2.battle.ViewScreen
import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.data.purge
import cyridex.gmud.exv2.data.rndCheck
import cyridex.gmud.exv2.js.JsRoom

class RoundStartStatus(zdp: Npc, bdp: Npc) : Status(zdp, bdp) {
    override fun execute() {
        session.currentZdp = zdp
        val bd = zdp.battleData!!
        bd.rtabPlace = 0.0
        // A skipped turn returns early, so no hooks fire, no RoundOverStatus is queued and no buff
        // ticks down.
        if (bd.skipNextTurn > 0) {
            bd.skipNextTurn = bd.skipNextTurn - 1
            BattleLog.appendLog("由于定身效果跳过本回合，剩余定身${bd.skipNextTurn}回合")
            return
        }
        // Only turns actually taken are counted, so with buff 5014 the purge falls on the 3rd, 6th
        // and 9th of them.
        bd.realRoundCount++
        if (bd.realRoundCount % 3 == 0 && zdp.haveBuff(5014)) {
            zdp.purge(-1, PurgePriority.LOW)
            ViewScreen(BattleScreen.bsp(zdp, bdp, "【拨云见日】\$N解除了负面状态！")).pushToGame()
        }
        // The FreeStatus entries are pushed after this one, so they sit ahead of it at the stack
        // head.
        RoundOverStatus(zdp, bdp).pushToBattle()
        (0 until bd.buffInstance.size()).map { bd.buffInstance.valueAt(it) }.filter { it != null && it.round > 0 }
                .forEach {
                    BattleLog.appendVerbose("正在触发buff${it.name}的回合开始效果")
                    it.onRoundStartTrigger?.invoke()
                }
        FreeStatus(zdp, bdp).pushToBattle()
        // Talent 125 gives three FreeStatus entries in total, buff 1113 gives two, and otherwise
        // there is one.
        if (zdp.haveTalent(125)) {
            FreeStatus(zdp, bdp).pushToBattle()
            FreeStatus(zdp, bdp).pushToBattle()
        } else if (zdp.haveBuff(1113)) {
            FreeStatus(zdp, bdp).pushToBattle()
        }
        // With a 25% chance, an opponent with talent 5018 registers a callback that gives bdp a
        // FreeStatus and resets zdp's rtabPlace.
        if (bdp.haveTalent(5018) && rndCheck(0.25)) {
            JsRoom.instance.putStat(zdp, bdp) { _, _ ->
                FreeStatus(bdp, zdp).pushToBattle()
                zdp.battleData!!.rtabPlace = 0.0
                ViewScreen(BattleScreen.bsp(bdp, zdp, "【仙风云体】\$N抢先行动！")).pushToGame()
            }
        }
    }
}
