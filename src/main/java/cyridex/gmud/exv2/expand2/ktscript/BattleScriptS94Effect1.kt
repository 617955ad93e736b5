/*
 * Rolls a hit chance from attribute 2 of both sides. A hit deals damage, then builds buff 94,
 * which bans items, and puts it on p2 with 5. A miss sets zdp.transfixed to zdp.dz plus 3.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.battle.Buff
import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.expand2.ktscript.BattleScript.room

internal class BattleScriptS94Effect1(private val p1: Npc, private val p2: Npc) : (Npc, Npc) -> Unit {

    override fun invoke(zdp: Npc, bdp: Npc) {

        val mz = (zdp.getAttr(2) - bdp.getAttr(2)).toDouble() / (zdp.getAttr(2) + bdp.getAttr(2) + 1).toDouble()
        // The chance spans (0.2, 1.0); equal attributes give exactly 0.6.
        val mzlv = 0.6 + 0.4 * mz
        room.log("命中率：" + mzlv)
        val hited = Math.random() < mzlv
        room.log("是否命中：" + hited)
        if (hited) {
            room.putView(zdp, bdp, "" + room.dmgToCtx(bdp, zdp.getAttr(2) * 2.0 + ((p1.getSkill(5) + p1.getSkill(114)) + zdp.getAttr(9).toDouble() * 0.4), (p1.getSkill(5) + p1.getSkill(114)) * 0.6 + zdp.getAttr(9).toDouble() * 0.24 + zdp.getAttr(2).toDouble() * 1.2, zdp).hitPrefix + "\$n被烈焰吞噬，遍体鳞伤，携带的物品也被烧的一干二净！")
            val buff: Buff = room.makeBuff(94, -1, "万物归烬")
            buff.banItem(true)
            // The buff goes to the constructor-held p2, not to the bdp argument.
            buff.setTo(p2, 5)
        } else {
            room.putView(zdp, bdp, "没想到\$n身法迷离，竟然躲开了！")
            zdp.transfixed = zdp.dz + 3
        }
    }

}
