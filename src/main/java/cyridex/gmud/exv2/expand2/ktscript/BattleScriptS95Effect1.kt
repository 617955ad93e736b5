/*
 * Rolls a hit chance from attribute 2 of both sides. A hit deals damage from p1's skills 5 and 114
 * plus zdp's attributes 9 and 2. It then creates buff 95 with banStunt set and applies it to p2
 * with 5. A miss sets zdp.transfixed to zdp.dz plus 3.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.battle.Buff
import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.expand2.ktscript.BattleScript.room

internal class BattleScriptS95Effect1(private val p1: Npc, private val p2: Npc) : (Npc, Npc) -> Unit {

    override fun invoke(zdp: Npc, bdp: Npc) {
        val mz = (zdp.getAttr(2) - bdp.getAttr(2)).toDouble() / (zdp.getAttr(2) + bdp.getAttr(2) + 1).toDouble()

        // The chance spans (0.2, 1.0); for example, 40 against 20 gives mz = 20/61 ≈ 0.33 and mzlv
        // ≈ 0.73.
        val mzlv = 0.6 + 0.4 * mz
        room.log("命中率：" + mzlv)
        val hited = Math.random() < mzlv
        room.log("是否命中：" + hited)
        if (hited) {
            room.putView(zdp, bdp, "" + room.dmgToCtx(bdp, (p1.getSkill(5) + p1.getSkill(114)) * 2 + zdp.getAttr(9)
                    .toDouble() * 0.8 + zdp.getAttr(2) * 4, (p1.getSkill(5) + p1.getSkill(114)) * 1.2 + zdp.getAttr(9).toDouble() * 0.48 + zdp.getAttr(2).toDouble() * 2.4, zdp).hitPrefix + "\$n顿时被火焰包围，全身烧伤严重而无法再施展绝学！")
            val buff: Buff = room.makeBuff(95, -1, "流星火雨")
            buff.banStunt(true)
            buff.setTo(p2, 5)
        } else {
            room.putView(zdp, bdp, "没想到\$n竟然从烈焰中冲了出来！")
            zdp.transfixed = zdp.dz + 3
        }
    }

}
