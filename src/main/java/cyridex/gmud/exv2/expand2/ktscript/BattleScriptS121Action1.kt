/*
 * Puts a high-priority disarm buff with id 121 on the acting npc zdp for 5;
 * BattleScriptS121Action2 queues it after its fifth strike.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.battle.Buff

object BattleScriptS121Action1 : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        val b = BattleScript.room.makeBuff(121, -1, "连剑五诀缴械")
        b.disarm(true)
        b.priority = Buff.PRIORITY_HIGH
        b.setTo(zdp, 5)
    }
}
