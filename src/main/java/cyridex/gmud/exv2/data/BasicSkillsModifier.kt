/*
 * Teaches an NPC five skills that are looked up by name, all at the level that the companion's
 * getBaseSkilllv derives from rate.
 */
package cyridex.gmud.exv2.data

import cyridex.gmud.exv2.Gmud

class BasicSkillsModifier(private val companion: NpcModifier.Companion) : NpcModifier {
    override fun applyTo(npc: Npc, rate: Float) {
        val baseSkill = companion.getBaseSkilllv(rate)

        val skills = arrayListOf<Int>()
        skills.add(Gmud.findSkill("基本拳脚").id)
        skills.add(Gmud.findSkill("基本内功").id)
        skills.add(Gmud.findSkill("基本轻功").id)
        skills.add(Gmud.findSkill("基本招架").id)
        skills.add(Gmud.findSkill("基本暗器").id)

        // Unlike the other skill modifiers here, this one only learns the skills and never calls
        // use on them.
        for (skill in skills) {
            npc.learn(skill, baseSkill)
        }
    }
}
