/*
 * Teaches an NPC four skills given by raw id, each at the companion's rate-derived level and then
 * passed to use.
 */
package cyridex.gmud.exv2.data

class EmeiSkillsModifier(private val companion: NpcModifier.Companion) : NpcModifier {
    override fun applyTo(npc: Npc, rate: Float) {
        val baseSkill = companion.getBaseSkilllv(rate)

        // These ids are fixed numbers rather than name lookups, so they must match entries in the
        // game's skill table.
        val skills = arrayListOf<Int>()
        skills.add(165)
        skills.add(171)
        skills.add(170)
        skills.add(169)

        for (skill in skills) {
            npc.learn(skill, baseSkill).use(skill)
        }
    }
}
