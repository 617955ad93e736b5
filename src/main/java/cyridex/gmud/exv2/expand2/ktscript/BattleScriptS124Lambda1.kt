/*
 * A two-Npc callback that shows the hit text, damages the defender from the captured Npc's skills,
 * then sets nine of that Npc's buff ids to 0.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class BattleScriptS124Lambda1(private val p1: Npc): Function2<Npc, Npc, Unit> {
    override fun invoke(zdp: Npc, bdp: Npc) {
        BattleScript.room.putView(
            zdp,
            bdp,
            "\$n猝不及防，被虎煞之力一击命中，连退数步，而\$N却趁势流转煞气，恢复了双手的活力！"
        )
        // Skills 1 and 139 summing to 40 give damage arguments 200 and 120.
        BattleScript.room.dmgToCtx(bdp, (p1.getSkill(1) + p1.getSkill(139)) * 5, (p1.getSkill(1) + p1.getSkill(139)) * 3, zdp)
        p1.setBuff(7, 0)
        p1.setBuff(10, 0)
        p1.setBuff(71, 0)
        p1.setBuff(99, 0)
        p1.setBuff(100, 0)
        p1.setBuff(118, 0)
        p1.setBuff(121, 0)
        p1.setBuff(1200, 0)
        p1.setBuff(10584, 0)
    }
}
