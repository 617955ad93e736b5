/*
 * Teaches an NPC three fixed skills at the level derived from rate, putting each in use and also
 * learning its basic skill at that same level.
 */
package cyridex.gmud.exv2.data

import cyridex.gmud.exv2.Gmud

internal class XiaoyaoSkillsModifier(private val base: NpcModifier.Companion) : NpcModifier {
    override fun applyTo(npc: Npc, rate: Float) {
        val skill_lv = base.getBaseSkilllv(rate)
        val secondarySkills = arrayOf(
                53, 46, 51)
        for (skill in secondarySkills) {
            npc.learn(skill, skill_lv)
                    .use(skill)
            val parent = Gmud.skill[skill].basicSkill.id
            npc.learn(parent, skill_lv)
        }
    }
}
