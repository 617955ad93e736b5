/*
 * Gives an NPC the six skills named below, each learned at the level that the companion's
 * getBaseSkilllv derives from rate and then passed to use on the object that learn returns.
 */
package cyridex.gmud.exv2.data

import cyridex.gmud.exv2.Gmud

class BaguaSkillsModifier(private val companion: NpcModifier.Companion) : NpcModifier {
    override fun applyTo(npc: Npc, rate: Float) {
        val baseSkill = companion.getBaseSkilllv(rate)

        val skills = arrayListOf<Int>()
        skills.add(Gmud.findSkill("八卦游身掌").id)
        skills.add(Gmud.findSkill("八阵八卦掌").id)
        skills.add(Gmud.findSkill("八卦刀").id)
        skills.add(Gmud.findSkill("基本刀法").id)
        skills.add(Gmud.findSkill("游龙身法").id)
        skills.add(Gmud.findSkill("混元一气功").id)

        // Every id gets the same baseSkill value, which is computed once before the loop, and the
        // ids are looked up by name on each applyTo call.
        for (skill in skills) {
            npc.learn(skill, baseSkill).use(skill)
        }
    }
}
