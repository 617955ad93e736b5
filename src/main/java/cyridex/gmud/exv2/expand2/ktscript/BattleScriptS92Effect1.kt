/*
 * Rolls a hit chance from attribute 2 of zdp and bdp. A hit shows damage from room.dmgToCtx and
 * sets bdp.transfixed to bdp.dz plus 5. A miss sets zdp.transfixed to zdp.dz plus 3.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.expand2.ktscript.BattleScript.room

internal class BattleScriptS92Effect1(private val p1: Npc) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        val mz = (zdp.getAttr(2) - bdp.getAttr(2)) * 1.0 / (zdp.getAttr(2) + bdp.getAttr(2) + 1) * 1.0
        // The chance spans (0.5, 1.0); equal attributes give mz 0 and a 0.75 chance.
        val mzlv = 0.75 + 0.25 * mz
        room.log("命中率：" + mzlv)
        val hited = Math.random() < mzlv
        room.log("是否命中：" + hited)
        if (hited) room.putView(zdp, bdp, "" + room.dmgToCtx(bdp, (p1.getSkill(5) + p1.getSkill(118)) * 1.5 + zdp.getAttr(9) * 0.6 + zdp.getAttr(2).toDouble() * 3, 0.75 * (p1.getSkill(5) + p1.getSkill(118)).toDouble() + zdp.getAttr(9).toDouble() * 0.3 + zdp.getAttr(2).toDouble() * 1.5
                , zdp).hitPrefix + "\$n被玄冰冻住，丧失了行动能力，同时也受到了不小的损伤！") else room.putView(zdp, bdp, "没想到\$n竟然从冰封中逃了出来！")
        if (hited) {
            bdp.transfixed = bdp.dz + 5
        } else {
            zdp.transfixed = zdp.dz + 3
        }
    }
}
