package cyridex.gmud.exv2.ui.core;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

/**
 * The buttons of the game pad. Keys act as these buttons (see fromKey).
 */
public enum NewButton {
    NB_UP, NB_DOWN, NB_LEFT, NB_RIGHT, NB_ENTER, NB_BACK, NB_MENU;

    /**
     * The pad button a key acts as, or null for other keys. Arrow keys (also the d-pad) move,
     * Enter confirms, Escape and Back cancel. Backspace cancels too on desktop, which has no Back
     * key.
     */
    public static NewButton fromKey(int keyCode) {
        switch (keyCode) {
            case Input.Keys.UP:
                return NB_UP;
            case Input.Keys.DOWN:
                return NB_DOWN;
            case Input.Keys.LEFT:
                return NB_LEFT;
            case Input.Keys.RIGHT:
                return NB_RIGHT;
            case Input.Keys.ENTER:
            case Input.Keys.NUMPAD_ENTER:
            case Input.Keys.CENTER:
                return NB_ENTER;
            case Input.Keys.ESCAPE:
            case Input.Keys.BACK:
                return NB_BACK;
            case Input.Keys.BACKSPACE:
                return Gdx.app != null && Gdx.app.getType() == Application.ApplicationType.Desktop ? NB_BACK : null;
            case Input.Keys.MENU:
                return NB_MENU;
            default:
                return null;
        }
    }
}
