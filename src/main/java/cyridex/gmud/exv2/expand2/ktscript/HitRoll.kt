/*
 * Battle effect that hits with a fixed 75% chance. A hit deals skill-scaled damage and lowers the
 * stored target's gauge; a miss only posts a message.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class HitRoll(
    private val caster: Npc,
    private val target: Npc
) : Function2<Npc, Npc, Unit> {

    override fun invoke(zdp: Npc, bdp: Npc) {
        // The logged rate is written out separately, so it must match the 0.75 on the next line.
        BattleScript.room.log("命中率：" + 0.75)
        val hitroll = Math.random() < 0.75
        BattleScript.room.log("是否命中：" + hitroll)
        if (hitroll) {
            val num = 2.5 + Math.random()*2  // 2.5~4.5
            val num2 = Math.random()*3  // 0~3
            // The second amount is 0.6 of the first. For example, num 3 with a skill sum of 100
            // gives 550 and 330.
            val dmgctx = BattleScript.room.dmgToCtx(bdp, num*(caster.getSkill(3)+caster.getSkill(89)) + 250.0, (num*(caster.getSkill(3)+caster.getSkill(89)) + 250.0) * 0.6, zdp)
            BattleScript.room.putView(zdp, bdp, dmgctx.hitPrefix + "${'$'}n顿时七窍流血，眼神中充满了绝望！")

            // num2 truncates to 0, 1 or 2, so the gauge drops by 1 to 3.
            target.addGauge(-num2.toInt()-1)
        } else {
            BattleScript.room.putView(zdp, bdp, "没想到鳄灵忽然失去了控制！${'$'}N只好放弃了攻击。")
        }
    }

}
