/*
 * Shows a four-button action menu over its parent screen and routes each press, by button index,
 * to another screen, the flying action or a notification. Index 1 opens practice only when hp is
 * at least getAttr(10) and at least one of the first three skillsckd entries is above 10; cancel
 * pops this screen.
 */
package cyridex.gmud.exv2.ui

import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.expand.FlyingScreen
import cyridex.gmud.exv2.expand.MoreActionMenuScreen
import cyridex.gmud.exv2.ui.core.MenuScreen

class ActionScreen : MenuScreen(arrayOf(ActionButton(0), ActionButton(1), ActionButton(2), ActionButton(3))) {

    init {
        dummyBorder = ActionBorder()
    }

    override fun onClick(index: Int) {
        when (index) {
            0 -> InnerMenuScreen().pushToGame()
            1 -> when {
                Gmud.mc.hp < Gmud.mc.getAttr(10) -> NotificationScreen("你受伤了，还是先治疗要紧！")
                        .pushToGame()
                else -> {
                    // Counts how many of skillsckd[0..2] exceed 10; for example, values 12, -1 and
                    // 5 give l = 1, which is enough to open practice.
                    val l = (if (Gmud.mc.skillsckd[0] > 10) 1 else 0) +
                            (if (Gmud.mc.skillsckd[1] > 10)
                                1
                            else
                                0) +
                            (if (Gmud.mc.skillsckd[2] > 10)
                                1
                            else
                                0)
                    if (l > 0) {
                        PracticeMenuScreen().pushToGame()
                    } else {
                        NotificationScreen("你没有可以练功的技能")
                                .pushToGame()
                    }
                }
            }
            2 -> FlyingScreen.fly()
            3 -> MoreActionMenuScreen().pushToGame()
        }
    }

    override fun onCancel() {
        game.popScreen()
    }

    override fun show() {
        // The parent is presented first so the menu border and buttons are drawn on top of it.
        parentScreen.present(-1f)
        dummyBorder.draw()
        for (i in 0..3) {
            buttons[i].draw()
        }
    }

}
