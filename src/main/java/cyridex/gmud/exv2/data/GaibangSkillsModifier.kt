/*
 * Gives an NPC the six skills named below, each learned at the companion's rate-derived level and
 * then passed to use.
 */
package cyridex.gmud.exv2.data

import cyridex.gmud.exv2.Gmud

class GaibangSkillsModifier(private val companion: NpcModifier.Companion) : NpcModifier {
    override fun applyTo(npc: Npc, rate: Float) {
        val baseSkill = companion.getBaseSkilllv(rate)

        val skills = arrayListOf<Int>()
        skills.add(Gmud.findSkill("乞者快拳").id)
        skills.add(Gmud.findSkill("降龙十八掌").id)
        skills.add(Gmud.findSkill("打狗棒法").id)
        skills.add(Gmud.findSkill("基本棍法").id)
        skills.add(Gmud.findSkill("逍遥游").id)
        skills.add(Gmud.findSkill("神丐心法").id)

        // One baseSkill value, computed before the loop, is shared by every id, and the skills are
        // handled in list order.
        for (skill in skills) {
            npc.learn(skill, baseSkill).use(skill)
        }
    }
}
