/*
 * Grants five skills, given by fixed numeric id, at the level from getBaseSkilllv(rate). Each
 * skill is learned and used, and then its basicSkill is learned at that same level.
 */
package cyridex.gmud.exv2.data

import cyridex.gmud.exv2.Gmud

class TangmenSkillsModifier(private val companion: NpcModifier.Companion) : NpcModifier {

    override fun applyTo(npc: Npc, rate: Float) {
        val skilllv = companion.getBaseSkilllv(rate)
        val skills = mutableListOf<Int>().also {
            it += 90
            it += 94
            it += 92
            it += 91
            it += 95
        }
        for (skillid in skills) {
            // learn and use the skill, then learn its basic skill as well
            npc.learn(skillid, skilllv).use(skillid).also { self ->
                val skill = Gmud.skill[skillid]
                val basic = skill.basicSkill
                // If two of the ids share a basic skill, it is learned again at the same level,
                // once for each of them.
                self.learn(basic.id, skilllv)
            }
        }
    }
}
