/*
 * Resolves a shout from zdp at bdp: a roll weighted by zdp's attribute 10 against bdp.sp decides a
 * hit, and on a hit comparing both sides' sp picks between transfixing or damage.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.expand2.ktscript.BattleScript.room

object BattleScriptS26_1 : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        // hit chance between 0.6 and 1.0, scaled by attribute 10 against the target's sp
        val rate = (zdp.getAttr(10) - bdp.sp).toDouble() / (zdp.getAttr(10) + bdp.sp + 1).toDouble() * 0.2 + 0.8
        room.log("命中率：$rate")
        // Attribute 10 of 30 against sp 10 gives 20/41*0.2+0.8, about 0.90.
        val isHit = Math.random() < rate
        room.log("是否命中：$isHit")
        if (isHit) {
            if (bdp.sp >= zdp.sp) {
                room.putView(zdp, bdp, "这啸声中蕴有超强的自然之力，\$n一下子被震得耳鼓生疼，头晕脑胀！")
                // Replaces transfixed with dz+5 rather than adding to it.
                bdp.transfixed = bdp.dz+5
            } else {
                val dmg = bdp.getAttr(10) - zdp.sp
                val ctx = room.dmgToCtx(bdp, dmg, 0, zdp)
                room.putView(zdp, bdp, "${ctx.hitPrefix}这啸声中蕴有超强的自然之力，\$n被这一声吓得七窍流血，瞠目结舌！")
                bdp.hp = bdp.sp
                bdp.transfixed = bdp.dz+1
            }
        } else {
            room.putView(zdp, bdp, "可是\$n捂住双耳，根本就不理你什么鬼叫不鬼叫的！")
        }
    }
}
