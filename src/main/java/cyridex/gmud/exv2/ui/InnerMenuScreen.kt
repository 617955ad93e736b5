/*
 * A three-button menu drawn over its parent screen. Index 0 pushes SittingScreen, 1 calls xiqi on
 * the hero and shows a notification, and 2 pushes AdsMenuScreen. Cancel pops the menu.
 */
package cyridex.gmud.exv2.ui

import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.ui.core.MenuScreen

/**
 * The force menu beside the action menu: meditate (SittingScreen), draw breath, set the force
 * added to attacks (AdsMenuScreen).
 */
class InnerMenuScreen : MenuScreen(arrayOf(
        AutoButton(InnerMenuBorder.LEFT + 1, InnerMenuBorder.TOP + 3, "打坐"),
        AutoButton(InnerMenuBorder.LEFT + 1, InnerMenuBorder.TOP + 3 + ROW, "吸气"),
        AutoButton(InnerMenuBorder.LEFT + 1, InnerMenuBorder.TOP + 3 + ROW * 2, "加力"))) {

    init {
        dummyBorder = InnerMenuBorder()
    }

    override fun onClick(index: Int) {
        when (index) {
            0 -> SittingScreen().pushToGame()
            1 -> {
                Gmud.mc.xiqi()
                NotificationScreen("你深深吸了口气，脸色看起来好多了。").pushToGame()
            }
            2 -> AdsMenuScreen().pushToGame()
        }
    }

    override fun onCancel() {
        game.popScreen()
    }

    override fun show() {
        // The parent is drawn first so that the menu appears over it rather than on a blank
        // screen.
        parentScreen.present(-1f)
        super.show()
    }

    companion object {
        /**
         * The vertical spacing, in pixels, between the buttons.
         */
        private const val ROW = 18
    }
}
