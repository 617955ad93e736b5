/*
 * Teaches an NPC five skills at the level getBaseSkilllv(rate) gives and sets each in use; no
 * basic skills are added.
 */
package cyridex.gmud.exv2.data

import cyridex.gmud.exv2.Gmud

class ShaolinSkillsModifier(
    private val companion: NpcModifier.Companion
): NpcModifier {
    override fun applyTo(npc: Npc, rate: Float) {
        val lv = companion.getBaseSkilllv(rate)
        // Four of the ids are looked up by name through Gmud.findSkill on every call, so those
        // names must match skill table entries.
        listOf(
            106,
            Gmud.findSkill("降魔棍法").id,
            Gmud.findSkill("一苇渡江").id,
            Gmud.findSkill("达摩内功").id,
            Gmud.findSkill("金钟罩").id,
        ).forEach { skillId ->
            npc.learn(skillId, lv).use(skillId)
        }
    }
}
