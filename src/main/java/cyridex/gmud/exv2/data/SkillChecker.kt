/*
 * Throws GmudException when a skill id falls outside Gmud.skill or its level is above 257; a level
 * of exactly 257 passes.
 */
package cyridex.gmud.exv2.data

import cyridex.gmud.exv2.Gmud

object SkillChecker : Npc.kvSiaIterator {
    override fun execute(skillId: Int, level: Int) {
        if (skillId >= Gmud.skill.size || skillId < 0) {
            throw GmudException("数据异常：技能编号为$skillId")
        } else if (level > 257) {
            throw GmudException("数据异常：技能[" + Gmud.skill[skillId].name + "]等级为" + level)
        }
    }
}
