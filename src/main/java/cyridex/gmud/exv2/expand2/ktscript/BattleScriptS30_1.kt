/*
 * Resolves a strike with a fixed 0.8 hit chance. On a hit, a coin flip made beforehand plus
 * caster.equips(423) picks between two outcomes: buffing caster and queuing a heavier follow-up on
 * target, or dealing damage straight away.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.expand2.ktscript.BattleScript.room

class BattleScriptS30_1(val caster: Npc, val target: Npc) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        val healed = Math.random() < 0.5
        val rate = 0.8
        room.log("命中率：$rate")
        val isHit = Math.random() < rate
        room.log("是否命中：$isHit")
        if (isHit) {
            // with item 423 equipped, half the time a follow-up strike is queued
            if (healed && caster.equips(423)) {
                val buff = room.makeBuff(29, 1, "大力金刚指")
                buff.setOnGetAttrFilter(0) {
                    it + 15
                }
                buff.setTo(caster, 9)
                room.putView(zdp, bdp, "接着\$N又聚气凝神，浑身力道集中在右手指尖，大喝一声，点向\$n的要害！")

                // The lambda's zdp and bdp shadow the outer ones and are whatever putStat
                // supplies; caster is captured, so the skill bonuses come from caster.
                room.putStat(caster, target) { zdp, bdp ->
                    val ctx = room.dmgToCtx(bdp, caster.getSkill(4) + caster.getSkill(58) + zdp.getAttr(0) * 15 - bdp.getAttr(0) * 5 + zdp.getAttr(9)*3 + 300, 0, zdp)
                    room.putView(zdp, bdp, "${ctx.hitPrefix}\$n眼前一黑，顿时觉得一股无穷无尽的破坏力从裆部处扩散向全身，一口鲜血从嘴角溢出，随即失去了伤口的知觉，身体竟然一时无法动弹！")
                    bdp.hp = bdp.sp
                    bdp.transfixed = bdp.dz+1
                }
            } else {
                // Damage here is only caster's skills 4 and 58, so 40 and 60 give 100.
                val ctx = room.dmgToCtx(bdp, caster.getSkill(4) + caster.getSkill(58), 0, zdp)
                room.putView(zdp, bdp, "${ctx.hitPrefix}\$n只觉得眼前一黑，顿时失去了伤口的知觉！")
                bdp.hp = bdp.sp
            }
        } else {
            room.putView(zdp, bdp, "没想到\$n硬是格挡下这凌厉的一击！")
        }
    }

}
