/*
 * Gives an NPC six fixed skills at one level from getBaseSkilllv(rate) and sets each one in use.
 */
package cyridex.gmud.exv2.data

import cyridex.gmud.exv2.Gmud

class MingjiaoSkillsModifier(
    private val companion: NpcModifier.Companion
): NpcModifier {
    override fun applyTo(npc: Npc, rate: Float) {
        val lv = companion.getBaseSkilllv(rate)
        listOf(
            102,
            79,
            48,
            78,
            50,
            105,
        ).forEach { skillId ->
            val learned = npc.learn(skillId, lv).use(skillId)
            // Each skill's basic skill id comes from its Gmud.skill entry and is taught at the
            // same level as the skill.
            learned.learn(Gmud.skill[skillId].basicSkill.id, lv)
        }
    }
}
