package cyridex.gmud.exv2.ui.core

import com.badlogic.gdx.Application
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input

/**
 * The buttons of the game pad. Keys act as these buttons (see fromKey).
 */
enum class NewButton {
    NB_UP, NB_DOWN, NB_LEFT, NB_RIGHT, NB_ENTER, NB_BACK, NB_MENU;

    companion object {
        /**
         * The pad button a key acts as, or null for other keys. Arrow keys (also the d-pad) move,
         * Enter confirms, Escape and Back cancel. Backspace cancels too on desktop, which has no
         * Back key.
         */
        @JvmStatic
        fun fromKey(keyCode: Int): NewButton? = when (keyCode) {
            Input.Keys.UP -> NB_UP
            Input.Keys.DOWN -> NB_DOWN
            Input.Keys.LEFT -> NB_LEFT
            Input.Keys.RIGHT -> NB_RIGHT
            Input.Keys.ENTER, Input.Keys.NUMPAD_ENTER, Input.Keys.CENTER -> NB_ENTER
            Input.Keys.ESCAPE, Input.Keys.BACK -> NB_BACK
            Input.Keys.BACKSPACE -> if (Gdx.app?.type == Application.ApplicationType.Desktop) NB_BACK else null
            Input.Keys.MENU -> NB_MENU
            else -> null
        }
    }
}
