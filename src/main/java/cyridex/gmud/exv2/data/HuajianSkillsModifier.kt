/*
 * Gives an NPC the seven skills named below, each learned at the level that the companion's
 * getBaseSkilllv derives from rate and then passed to use.
 */
package cyridex.gmud.exv2.data

import cyridex.gmud.exv2.Gmud

class HuajianSkillsModifier(private val companion: NpcModifier.Companion) : NpcModifier {
    override fun applyTo(npc: Npc, rate: Float) {
        val baseSkill = companion.getBaseSkilllv(rate)

        val skills = arrayListOf<Int>()
        skills.add(Gmud.findSkill("一剪梅花手").id)
        skills.add(Gmud.findSkill("柳叶刀法").id)
        skills.add(Gmud.findSkill("基本刀法").id)
        skills.add(Gmud.findSkill("花团鞭法").id)
        skills.add(Gmud.findSkill("基本鞭法").id)
        skills.add(Gmud.findSkill("飞蝶身法").id)
        skills.add(Gmud.findSkill("三花聚顶").id)

        // Every id in the list, including each one looked up by name, gets the same baseSkill
        // level and then a use call.
        for (skill in skills) {
            npc.learn(skill, baseSkill).use(skill)
        }
    }
}
