/*
 * Resolves a finger strike from zdp at bdp: attribute 0 sets the hit chance, and caster gains a
 * buff adding 15 to attribute 0 whatever the outcome. A hit then deals damage and transfixes bdp,
 * while a miss transfixes zdp.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.expand2.ktscript.BattleScript.room

class BattleScriptS29_1(val caster: Npc) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        // Ranges from 0.6 to 1.0, and is computed before the buff is attached.
        val rate = (zdp.getAttr(0) - bdp.getAttr(0)).toDouble() / (zdp.getAttr(0) + bdp.getAttr(0) + 1).toDouble() * 0.2 + 0.8
        room.log("命中率：$rate")
        val isHit = Math.random() < rate
        room.log("是否命中：$isHit")
        val buff = room.makeBuff(29, 1, "大力金刚指")
        buff.setOnGetAttrFilter(0) {
            it + 15
        }
        buff.setTo(caster, 9)
        if (isHit) {
            val ctx = room.dmgToCtx(bdp, zdp.getAttr(0) * 15 - bdp.getAttr(0) * 5 + zdp.getAttr(9)*3 + 300,
                    zdp.getAttr(0) * 9 - bdp.getAttr(0) * 3 + 1.8*zdp.getAttr(9) + 180,
                    zdp)
            room.putView(zdp, bdp, "${ctx.hitPrefix}\$n顿时觉得一股无穷无尽的破坏力从裆部处扩散向全身，一口鲜血从嘴角溢出，身体竟然一时无法动弹！")
            bdp.transfixed = bdp.dz+1
        } else {
            room.putView(zdp, bdp, "结果\$n连忙退避三舍，躲开了这力大无穷的一击！")
            zdp.transfixed = zdp.dz+3
        }
    }

}
