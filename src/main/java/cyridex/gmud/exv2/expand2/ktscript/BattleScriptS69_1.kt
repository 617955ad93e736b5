/*
 * Rolls a hit from attribute 6 of both sides and deals 5% of the defender's attribute 10 either
 * way, then sets hp to sp; only a hit also transfixes.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

object BattleScriptS69_1 : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        // Attribute 6 of 30 against 10 gives 0.75 + 0.25*20/41, about 0.87.
        val isHit = Math.random() < 0.75 + 0.25 * (zdp.getAttr(6) - bdp.getAttr(6)) * 1.0 / ((zdp.getAttr(6) + bdp.getAttr(6) + 1) * 1.0)
        room.log("是否命中：$isHit")
        if (isHit) {
            val dmgCtx = room.dmgToCtx(bdp, 0.05 * bdp.getAttr(10), 0, zdp)
            room.putView(zdp, bdp, dmgCtx.hitPrefix + "只听到一个霹雳般的巨响，\$n顿时被砸的头晕目眩！")
            bdp.hp = bdp.sp
            bdp.setTransfixed(bdp.dz + 3)
        } else {
            val dmgCtx = room.dmgToCtx(bdp, 0.05 * bdp.getAttr(10), 0, zdp)
            room.putView(zdp, bdp, dmgCtx.hitPrefix + "没想到\$n竟然硬生生的抗下了这一击！")
            bdp.hp = bdp.sp
        }
    }
}
