package cyridex.gmud.exv2.adapter

import com.badlogic.gdx.InputAdapter
import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.Platform
import cyridex.gmud.exv2.ui.core.FullScreen

/**
 * Hands keys and touches to the game's current screen. The platform sees each key first and may
 * take it (Platform.onKeyDown). Nothing is handed on before the game data is loaded.
 */
class BLGInput : InputAdapter() {

    override fun keyDown(keycode: Int): Boolean {
        if (!Game.loadOK) return false
        if (Platform.instance.onKeyDown(keycode)) return true
        return Game.instance.currentScreen.onKeyDown(keycode)
    }

    override fun keyUp(keycode: Int): Boolean {
        if (!Game.loadOK) return false
        return Game.instance.currentScreen.onKeyUp(keycode)
    }

    override fun touchDown(screenX: Int, screenY: Int, pointer: Int, button: Int): Boolean {
        if (!Game.loadOK || pointer != 0) return false
        val screen = Game.instance.currentScreen as? FullScreen ?: return false
        screen.touchDown(screenX, screenY)
        return true
    }

    override fun touchDragged(screenX: Int, screenY: Int, pointer: Int): Boolean {
        if (!Game.loadOK || pointer != 0) return false
        val screen = Game.instance.currentScreen as? FullScreen ?: return false
        screen.touchDragged(screenX, screenY)
        return true
    }

    override fun touchUp(screenX: Int, screenY: Int, pointer: Int, button: Int): Boolean {
        if (!Game.loadOK || pointer != 0) return false
        val screen = Game.instance.currentScreen as? FullScreen ?: return false
        screen.touchUp(screenX, screenY)
        return true
    }
}
