/*
 * Resolves one rolled effect between two Npcs. A hit chance is built from attribute 2 of both
 * sides, then logged and rolled. A hit deals damage through room.dmgToCtx and moves 3 gauge from
 * p2 to p1. A miss sets zdp.transfixed instead.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.expand2.ktscript.BattleScript.room

internal class BattleScriptS91Effect1(private val p1: Npc, private val p2: Npc) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        // mz lies in (-1, 1), so mzlv lies in (0.6, 1.0); for example, 30 against 10 gives mz =
        // 20/41 ≈ 0.49 and mzlv ≈ 0.90.
        val mz = (zdp.getAttr(2) - bdp.getAttr(2)) * 1.0 / (zdp.getAttr(2) + bdp.getAttr(2) + 1) * 1.0
        val mzlv = 0.8 + 0.2 * mz
        room.log("命中率：" + mzlv)
        val hited = Math.random() < mzlv
        room.log("是否命中：" + hited)
        if (hited) room.putView(zdp, bdp, "" + room.dmgToCtx(bdp, (p1.getSkill(5) + p1.getSkill(118)).toDouble() * 0.75 + zdp.getAttr(9).toDouble() * 0.3 + zdp.getAttr(2)
                .toDouble() * 1.5, 0.375 * (p1.getSkill(5) + p1.getSkill(118)).toDouble() + zdp.getAttr(9).toDouble() * 0.15 + zdp.getAttr(2)
                .toDouble() * 0.75, zdp).hitPrefix + "\$n被冻的丧失了战意，\$N趁机吸取玄冰之力，似乎增强了自己的战意！") else room.putView(zdp, bdp, "没想到\$n身体强悍，竟然不受冻气的影响！")
        if (hited) {
            p1.addGauge(3)
            p2.addGauge(-3)
        } else {
            zdp.transfixed = zdp.dz + 3
        }
    }
}
