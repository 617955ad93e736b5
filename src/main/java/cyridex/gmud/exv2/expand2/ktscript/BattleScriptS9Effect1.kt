/*
 * Rolls a hit chance comparing twice zdp's attribute 11 with bdp.fp. A hit deals damage scaled by
 * p1's skills 1 and 39 and sets bdp.transfixed to bdp.dz plus 8. A miss sets zdp.transfixed to
 * zdp.dz plus 3.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.expand2.ktscript.BattleScript.room

internal class BattleScriptS9Effect1(private val p1: Npc) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        // For example, attribute 11 of 50 against fp 100 gives mz 0 and a 0.8 chance.
        val mz = (2.0 * zdp.getAttr(11) - bdp.fp).toDouble() / (2.0 * zdp.getAttr(11) + bdp.fp + 1).toDouble()
        val mzlv = 0.8 + 0.2 * mz
        room.log("命中率：" + mzlv)
        val hited = Math.random() < mzlv
        room.log("是否命中：" + hited)
        if (hited) room.putView(zdp, bdp, "" + room.dmgToCtx(bdp, (p1.getSkill(1) + p1.getSkill(39)).toDouble() * 0.75, 0.3 * (p1.getSkill(1) + p1.getSkill(39)).toDouble(), zdp).hitPrefix + "结果\$n眼花缭乱，扑通一声被摔个昏天黑地，想要翻身站起，可又怎缓得出手来！") else room.putView(zdp, bdp, "可是\$n内力深厚，急运内力格挡，这神鬼莫测的连环三招竟全部落空！")
        if (hited) {
            bdp.transfixed = bdp.dz + 8
        } else {
            zdp.transfixed = zdp.dz + 3
        }
    }
}
