/*
 * Gives an NPC the six skills named below, each learned at the companion's rate-derived level and
 * then passed to use.
 */
package cyridex.gmud.exv2.data

import cyridex.gmud.exv2.Gmud

class HonglianSkillsModifier(private val companion: NpcModifier.Companion) : NpcModifier {
    override fun applyTo(npc: Npc, rate: Float) {
        val baseSkill = companion.getBaseSkilllv(rate)

        val skills = arrayListOf<Int>()
        skills.add(Gmud.findSkill("太祖长拳").id)
        skills.add(Gmud.findSkill("乱披风杖法").id)
        skills.add(Gmud.findSkill("基本杖法").id)
        skills.add(Gmud.findSkill("鹤翔身法").id)
        skills.add(Gmud.findSkill("普天同济").id)
        skills.add(Gmud.findSkill("红莲教义").id)

        // All six ids receive the same baseSkill value, which is computed once from rate before
        // the list is built.
        for (skill in skills) {
            npc.learn(skill, baseSkill).use(skill)
        }
    }
}
