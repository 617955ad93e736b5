/*
 * Gives an NPC four fixed skills at one level from getBaseSkilllv(rate), sets each in use, and
 * teaches each skill's basic skill at that same level.
 */
package cyridex.gmud.exv2.data

import cyridex.gmud.exv2.Gmud

class ShouwangSkillsModifier(
    private val companion: NpcModifier.Companion
): NpcModifier {
    override fun applyTo(npc: Npc, rate: Float) {
        val lv = companion.getBaseSkilllv(rate)
        listOf(
            87,
            47,
            89,
            103,
        ).forEach { skillId ->
            val learned = npc.learn(skillId, lv).use(skillId)
            learned.learn(Gmud.skill[skillId].basicSkill.id, lv)
        }
    }
}
