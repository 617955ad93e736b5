/*
 * Rolls zdp's doubled attribute 11 against bdp.fp for a 0.5 to 1.0 hit chance. A hit damages bdp,
 * cuts its gauge by 3 and transfixes it, while a miss transfixes zdp.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.expand2.ktscript.BattleScript.room

object BattleScriptS3_1 : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        val rate = ((zdp.getAttr(11)*2-bdp.fp) / (zdp.getAttr(11)*2+bdp.fp+1).toDouble()) * 0.25 + 0.75
        room.log("命中率：$rate")
        val isHit = Math.random() < rate
        room.log("是否命中：$isHit")
        if (isHit) {
            // Attribute 9 of 80 gives 120.0 damage.
            val ctx = room.dmgToCtx(bdp, zdp.getAttr(9)*1.5, 0, zdp)
            room.putView(zdp, bdp, "${ctx.hitPrefix}结果\$n身不由己，被推进了\$N的乱环阵内！")
            bdp.hp = bdp.sp
            bdp.addGauge(-3)
            bdp.transfixed = bdp.dz+5
        } else {
            room.putView(zdp, bdp, "可是\$n急中生智奋力一挣，竟然脱出了乱环诀的包围！")
            zdp.transfixed = zdp.dz+3
        }
    }

}
