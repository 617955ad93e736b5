/*
 * Teaches an NPC five skills looked up by name, each learned at the level derived from rate and
 * then put in use.
 */
package cyridex.gmud.exv2.data

import cyridex.gmud.exv2.Gmud

internal class YinheSkillsModifier(private val base: NpcModifier.Companion) : NpcModifier {
    override fun applyTo(npc: Npc, rate: Float) {
        val basic_lv = base.getBaseSkilllv(rate)
        val skills = mutableListOf(
                Gmud.findSkill("无法拳").id,
                Gmud.findSkill("川枫一刀流").id,
                Gmud.findSkill("基本刀法").id,
                Gmud.findSkill("无影遁形").id,
                Gmud.findSkill("扶桑忍术").id
        )
        // Only the listed skills are learned; no parent basic skill is added for any of them.
        skills.forEach { npc.learn(it, basic_lv).use(it) }
    }
}
