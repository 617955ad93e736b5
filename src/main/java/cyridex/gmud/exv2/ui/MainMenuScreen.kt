/*
 * A single shared five-button main menu drawn over the map. Each button index opens its own screen
 * by pushing it onto the game, and cancelling returns to the root screen.
 */
package cyridex.gmud.exv2.ui

import cyridex.gmud.exv2.MapScreen
import cyridex.gmud.exv2.expand.InventoryScreen
import cyridex.gmud.exv2.expand.NewSkillScreen
import cyridex.gmud.exv2.ui.core.FullScreen
import cyridex.gmud.exv2.ui.core.MenuScreen

class MainMenuScreen private constructor() : MenuScreen(
        arrayOf(MainMenuButton(0), MainMenuButton(1), MainMenuButton(2), MainMenuButton(3), MainMenuButton(4))) {

    init {
        dummyBorder = MainMenuBorder()
    }

    /**
     * Draws in order: map first, then border, then buttons, so the later ones paint over the
     * earlier.
     */
    override fun show() {
        MapScreen.getInstance().show()
        dummyBorder.draw()
        for (i in 0..4) {
            buttons[i].draw()
        }
    }

    /**
     * Indices 0–4 match the MainMenuButton numbers passed to the constructor.
     */
    override fun onClick(index: Int) {
        when (index) {
            0 -> StatusScreen().pushToGame()
            1 -> InventoryScreen().pushToGame()
            2 -> NewSkillScreen().pushToGame()
            3 -> ActionScreen().pushToGame()
            4 -> SysMenuScreen().pushToGame()
            else -> {
            }
        }
    }

    override fun onCancel() {
        FullScreen.game.popToRootScreen()
    }

    companion object {
        private var _instance: MainMenuScreen? = null
        /**
         * Created on first access and reused afterwards, since the constructor is private.
         */
        val instance: MainMenuScreen
            get() {
                if (_instance == null) {
                    _instance = MainMenuScreen()
                }
                return _instance!!
            }
    }
}
