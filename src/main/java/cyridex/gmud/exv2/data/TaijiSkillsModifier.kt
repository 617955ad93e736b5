/*
 * Grants the Taiji skill set at a level taken from the companion's getBaseSkilllv(rate). It looks
 * up seven skills by name on every call, then learns and uses each one in list order.
 */
package cyridex.gmud.exv2.data

import cyridex.gmud.exv2.Gmud

class TaijiSkillsModifier(private val companion: NpcModifier.Companion) : NpcModifier {

    override fun applyTo(npc: Npc, rate: Float) {
        val skilllv = companion.getBaseSkilllv(rate)
        val skills = mutableListOf<Int>().also {
            it += Gmud.findSkill("太极拳").id
            it += Gmud.findSkill("玄虚刀法").id
            it += Gmud.findSkill("基本刀法").id
            it += Gmud.findSkill("太极剑").id
            it += Gmud.findSkill("基本剑法").id
            it += Gmud.findSkill("万流归一").id
            it += Gmud.findSkill("太极神功").id
        }
        for (skillid in skills) {
            // All seven skills get the same level. use is called on the value that learn returns.
            npc.learn(skillid, skilllv).use(skillid)
        }
    }
}
