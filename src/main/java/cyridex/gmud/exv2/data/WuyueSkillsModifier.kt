/*
 * Gives an NPC skill 137 plus three skills picked together at one random index. Each skill is
 * learned at the level derived from rate and put in use, and its basic skill is then learned at
 * that same level.
 */
package cyridex.gmud.exv2.data

import cyridex.gmud.exv2.Gmud

internal class WuyueSkillsModifier(private val base: NpcModifier.Companion) : NpcModifier {
    override fun applyTo(npc: Npc, rate: Float) {
        val skill_lv = base.getBaseSkilllv(rate)
        // The three tables are indexed together by one random pick
        val secondarySkills = arrayOf(144, 141, 143, 146, 147)
        val secondarySkills2 = arrayOf(139, 140,
                139, 139, 139)
        val secondarySkills3 = arrayOf(135, 135,
                135, 136, 136)
        // For example, index 1 yields the skills 141, 140 and 135.
        val index = Gmud.rand.nextInt(secondarySkills.size)
        val skills = mutableListOf(
                137, secondarySkills[index], secondarySkills2[index], secondarySkills3[index])
        for (skill in skills) {
            npc.learn(skill, skill_lv)
                    .use(skill)
            val parent = Gmud.skill[skill].basicSkill.id
            npc.learn(parent, skill_lv)
        }
    }
}
