/*
 * Battle effect that deals damage scaled by skill and attributes, then heals the caster with cure
 * and rec.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class ThunderSiphon(
    private val caster: Npc
) : Function2<Npc, Npc, Unit> {
    override fun invoke(zdp: Npc, bdp: Npc) {
        // The second amount is always half the first.
        val dmgctx = BattleScript.room.dmgToCtx(
            bdp,
            (0.5 * (caster.getSkill(5) + caster.getSkill(115)) + 0.2 * zdp.getAttr(9) + zdp.getAttr(2)),
            (0.25 * (caster.getSkill(5) + caster.getSkill(115)) + 0.1 * zdp.getAttr(9) + 0.5 * zdp.getAttr(2)),
            zdp
        )
        BattleScript.room.putView(zdp, bdp, dmgctx.hitPrefix + "${'$'}n被电芒击中，${'$'}N趁机吸取天雷之力，似乎恢复了一些体力！")
        // Both cure and rec use zdp's attribute 10, not the caster's. A value of 800 gives 80
        // each.
        caster.cure((0.1 * zdp.getAttr(10)).toInt())
        caster.rec((0.1 * zdp.getAttr(10)).toInt())
    }
}
