/*
 * Teaches four skills by raw id at the rate-derived level and passes each to use, then also
 * teaches each one's basicSkill at that level.
 */
package cyridex.gmud.exv2.data

import cyridex.gmud.exv2.Gmud

class KongtongSkillsModifier(private val companion: NpcModifier.Companion) : NpcModifier {
    override fun applyTo(npc: Npc, rate: Float) {
        val baseSkill = companion.getBaseSkilllv(rate)

        val skills = arrayListOf<Int>()
        skills.add(49)
        skills.add(148)
        skills.add(149)
        skills.add(150)

        for (skill in skills) {
            val trained = npc.learn(skill, baseSkill).use(skill)
            // The basicSkill is read from Gmud.skill at the same id, so every listed skill also
            // brings in its basicSkill at baseSkill.
            trained.learn(Gmud.skill[skill].basicSkill.id, baseSkill)
        }
    }
}
