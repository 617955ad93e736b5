/*
 * Applies a strike with no hit roll. It strips bdp's buffs of types 0 and 1 at high purge priority
 * and deals damage. It then sets bdp.hp to bdp.sp, lowers p2's gauge by 12 and puts a
 * high-priority disarm buff 71 on p2.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.purgeNpcBuffs
import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.battle.Buff

internal class Script71Effect(private val p1: Npc, private val p2: Npc) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        bdp.purgeNpcBuffs(0, Buff.PRIORITY_PURGE_HIGH)
        bdp.purgeNpcBuffs(1, Buff.PRIORITY_PURGE_HIGH)
        // A skill sum of 100 gives 100*3+300 = 600 as the first damage value.
        val ctx = BattleScript.room.dmgToCtx(bdp, (p1.getSkill(1) + p1.getSkill(102)) * 3 + 300, 0, zdp)
        BattleScript.room.putView(zdp, bdp, ctx.hitPrefix + "\$n顿时身受重创，精神恍惚，仿佛受到了圣火焚身之苦，手中武器也化为灰烬！")
        bdp.hp = bdp.sp
        p2.addGauge(-12)
        BattleScript.room.makeBuff(71, -1, "尽归尘土缴械").apply {
            disarm(true)
            priority = Buff.PRIORITY_HIGH
        }.setTo(p2, 5)
    }
}
