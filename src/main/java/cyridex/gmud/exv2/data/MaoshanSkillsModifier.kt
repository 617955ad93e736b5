/*
 * Teaches three fixed skills and one picked at random, each at the rate-derived level and passed
 * to use, and also teaches each one's basicSkill.
 */
package cyridex.gmud.exv2.data

import cyridex.gmud.exv2.Gmud

class MaoshanSkillsModifier(private val companion: NpcModifier.Companion) : NpcModifier {
    override fun applyTo(npc: Npc, rate: Float) {
        val baseSkill = companion.getBaseSkilllv(rate)

        val skills = arrayListOf<Int>()
        skills.add(110)
        skills.add(111)
        skills.add(112)
        // one random skill out of ids 114..118
        skills.add(114 + Gmud.rand.nextInt(5))

        // Because one id is drawn at random, the skills learned and their basicSkill can differ
        // between two calls that use the same rate.
        for (skill in skills) {
            val trained = npc.learn(skill, baseSkill).use(skill)
            trained.learn(Gmud.skill[skill].basicSkill.id, baseSkill)
        }
    }
}
