package cyridex.gmud.exv2.ui

import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.data.Skill
import cyridex.gmud.exv2.ui.core.MenuScreen

/**
 * Practice of the special skills equipped in slots 0..2 (those above the basic ids), listed in
 * PracticeMenuBorder. A round costs stamina and adds (basic level / 5 + 1) points; (level + 1)²
 * points raise the skill, which cannot pass its basic skill.
 */
class PracticeMenuScreen private constructor(private val skillIds: List<Int>) : MenuScreen(
        Array(skillIds.size) {
            AutoButton(PracticeMenuBorder.LEFT + 2, PracticeMenuBorder.TOP + 3 + 15 * it, Gmud.skill[skillIds[it]].name)
        }) {

    constructor() : this((0..2).map { Gmud.mc.skillsckd[it] }.filter { it > 10 })

    init {
        dummyBorder = PracticeMenuBorder()
    }

    override fun onClick(index: Int) {
        val mc = Gmud.mc
        val id = skillIds[index]
        val name = Gmud.skill[id].name
        val lvl = mc.getBaseSkillLvl(id)
        val basic = mc.getBaseSkillLvl(Skill.getBasicSkill(id))
        when {
            lvl >= basic -> NotificationScreen("你的基本功火候不够，无法继续练习「$name」！").pushToGame()
            mc.sp < COST -> NotificationScreen("你太累了，先休息一下吧！").pushToGame()
            else -> {
                mc.sp -= COST
                val points = mc.getLearning(id) + basic / 5 + 1
                if (points >= (lvl + 1) * (lvl + 1)) {
                    mc.setLearning(id, 0)
                    mc.setSkill(id, lvl + 1)
                    NotificationScreen("你的「$name」进步了！").pushToGame()
                } else {
                    mc.setLearning(id, points)
                    NotificationScreen("你练了一会儿「$name」。").pushToGame()
                }
            }
        }
    }

    override fun onCancel() {
        game.popScreen()
    }

    override fun show() {
        parentScreen.present(-1f)
        super.show()
    }

    companion object {
        /** Stamina spent on one round of practice. */
        private const val COST = 10
    }
}
