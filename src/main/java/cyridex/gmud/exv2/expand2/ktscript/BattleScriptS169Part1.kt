/*
 * Purges the caster's buffs, then on a 0.75 random roll attaches high-priority buff 169 to the
 * rival, which drains fp at each round start; either outcome posts its own message.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.purgeNpcBuffs
import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.battle.Buff

class BattleScriptS169Part1(
    private val caster: Npc,
    private val rival: Npc
) : (Npc, Npc) -> Unit {
    override fun invoke(attacker: Npc, target: Npc) {
        caster.purgeNpcBuffs(-1, Buff.PRIORITY_PURGE_LOW)
        val hitRate = 0.75

        BattleScript.room.log("命中率：$hitRate")

        val hit = Math.random() < hitRate
        BattleScript.room.log("是否命中：$hit")
        if (hit) {
            BattleScript.room.putView(attacker, target, "\$n急运内力抵挡，但是收效甚微，而\$N却趁机运转内功，调节真气！")
            BattleScript.room.makeBuff(169, -1, "五毒归元").let { buff ->
                buff.setOnRoundStartTrigger {
                    // Captures rival, not target; the drain is a tenth of attribute 11, so a value
                    // of 300 removes 30 fp.
                    val acc = -rival.getAttr(11).toDouble()
                    rival.addFp((0.1 * acc).toInt())
                }
                buff.priority = Buff.PRIORITY_HIGH
                buff.setTo(rival, 3)
            }
        } else {
            BattleScript.room.putView(attacker, target, "没想到\$n功力深厚，竟然不受影响，\$N只得运转内功，调节真气！")
        }
    }
}
