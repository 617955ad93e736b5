/*
 * Teaches an NPC six skills looked up by name, each learned at the level derived from rate and put
 * in use.
 */
package cyridex.gmud.exv2.data

import cyridex.gmud.exv2.Gmud

internal class XueshanSkillsModifier(private val base: NpcModifier.Companion) : NpcModifier {
    override fun applyTo(npc: Npc, rate: Float) {
        val basic_lv = base.getBaseSkilllv(rate)
        val skills = mutableListOf(
                Gmud.findSkill("雪影擒拿手").id,
                Gmud.findSkill("入门十三式").id,
                Gmud.findSkill("雪山剑法").id,
                Gmud.findSkill("基本剑法").id,
                Gmud.findSkill("踏雪无痕").id,
                Gmud.findSkill("雪山内功").id
        )
        // Unlike the id-based modifiers, no parent basic skill is learned here beyond those listed
        // by name.
        skills.forEach { npc.learn(it, basic_lv).use(it) }
    }
}
