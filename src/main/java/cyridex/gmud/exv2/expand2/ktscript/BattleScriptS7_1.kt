/*
 * Resolves a thrown strike whose hit chance comes from attribute 0 of both sides; p1 gets a
 * high-priority disarm buff whether or not it hits, and a hit damages bdp and gives p2 a buff
 * filtering attribute 19 through BattleScriptS7_1_1.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.battle.Buff

class BattleScriptS7_1(private val p1: Npc, private val p2: Npc) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        // Equipping 413 makes the hit certain, since Math.random() is always below 1.0.
        val f = if (zdp.equips(413)) 1.0
        else 0.75 + 0.25 * (zdp.getAttr(0) - bdp.getAttr(0)) * 1.0 / ((zdp.getAttr(0) + bdp.getAttr(0) + 1) * 1.0)
        room.log("命中率：$f")
        val isHit = Math.random() < f
        room.log("是否命中：$isHit")
        // Attribute 0 of 20 and attribute 4 of 10 give 230, and 138.0 at 0.6.
        val bonusAttack = 10 * zdp.getAttr(0) + 3 * zdp.getAttr(4)
        val disarmBuff = room.makeBuff(7, -1, "流星飞掷缴械")
        disarmBuff.disarm(true)
        disarmBuff.priority = Buff.PRIORITY_HIGH
        disarmBuff.setTo(p1, 5)
        if (isHit) {
            val dmgCtx = room.dmgToCtx(bdp, bonusAttack, 0.6 * bonusAttack, zdp)
            room.putView(zdp, bdp, dmgCtx.hitPrefix + "\$n吓得目瞪口呆，竟忘了闪避，胸前被这一杖对穿而过，鲜血溅得满地！")
            val throwBuff = room.makeBuff(6, -1, "流星飞掷")
            throwBuff.setOnGetAttrFilter(19, BattleScriptS7_1_1)
            throwBuff.priority = Buff.PRIORITY_HIGH
            throwBuff.setTo(p2, 9)
        } else {
            room.putView(zdp, bdp, "没想到\$n忽然凌空跃起，竟然躲开了这恐怖的一杖！")
        }
    }
}
