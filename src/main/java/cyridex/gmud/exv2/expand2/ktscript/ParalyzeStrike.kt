/*
 * Battle effect that deals skill-scaled damage, drains the defender's fp by the second damage
 * amount and extends its transfixed count by one.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class ParalyzeStrike(
    private val caster: Npc
) : Function2<Npc, Npc, Unit> {
    override fun invoke(zdp: Npc, bdp: Npc) {
        // The second amount is always half the first.
        val dmgctx = BattleScript.room.dmgToCtx(
            bdp,
            (1 * (caster.getSkill(5) + caster.getSkill(115)) + 0.4 * zdp.getAttr(9) + 2 * zdp.getAttr(2)),
            (0.5 * (caster.getSkill(5) + caster.getSkill(115)) + 0.2 * zdp.getAttr(9) + 1 * zdp.getAttr(2)),
            zdp
        )
        BattleScript.room.putView(zdp, bdp, dmgctx.hitPrefix + "无数闪电落下，${'$'}n被麻痹的无法动弹，也损耗了不少内力！")
        // With skills 200, attr9 100 and attr2 30: -(100 + 20 + 30) = -150 fp.
        bdp.addFp(-(0.5 * (caster.getSkill(5) + caster.getSkill(115)) + 0.2 * zdp.getAttr(9) + 1 * zdp.getAttr(2)).toInt())
        bdp.setTransfixed(bdp.getDz()+1)
    }
}
