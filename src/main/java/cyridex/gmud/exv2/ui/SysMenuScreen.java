/*
 * System menu drawn over the parent screen, with buttons for settings, about, save and, except on
 * iOS, exit. onClick picks the action by button index. Saving is refused with a notification on
 * maps whose extra info disables it.
 */
package cyridex.gmud.exv2.ui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import cyridex.gmud.exv2.MapScreen;
import cyridex.gmud.exv2.SavingScreen;
import cyridex.gmud.exv2.expand.AboutMenuScreen;
import cyridex.gmud.exv2.ui.core.GmudWindow;
import cyridex.gmud.exv2.ui.core.MenuScreen;
import cyridex.gmud.exv2.ui.core.NewButton;

public class SysMenuScreen extends MenuScreen {

    private static GmudWindow[] gets() {
        GmudWindow[] w;
        // The iOS array has no button 3, so no exit button is built there.
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            w = new SysMenuButton[]{
                    new SysMenuButton(0),
                    new SysMenuButton(1),
                    new SysMenuButton(2)
            };
        } else {
            w = new SysMenuButton[]{
                    new SysMenuButton(0),
                    new SysMenuButton(1),
                    new SysMenuButton(2),
                    new SysMenuButton(3)
            };
        }
        return w;
    }

	public SysMenuScreen() {
		super(gets());
        setDummyBorder(new SysMenuBorder());
	}

	@Override
	protected void onClick(int index) {
		switch (index) {
        case 0:
            new SettingScreen().pushToGame();
            break;
        case 1:
            new AboutMenuScreen().pushToGame();
            break;
        case 2:
            // This check runs before SavingScreen is pushed, and the break inside it keeps control
            // from reaching the save.
            if (MapScreen.Companion.getInstance().getMap().getExtraInfo().getSaveDisabled()) {
                new NotificationScreen("此处禁止存档！").pushToGame();
                break;
            }
            new SavingScreen().pushToGame();
            break;
        case 3:
            getGame().exitGame();
            break;
        }
	}

	@Override
	public void onCancel() {
		getGame().popScreen();
	}

    @Override
    public void show() {
        // Paints the parent first, then the border, then each button, so later layers cover
        // earlier ones.
        getParentScreen().present(-1f);
        getDummyBorder().draw();
        for (GmudWindow b : buttons) {
            b.draw();
        }
    }

    @Override
    protected void onButtonDown(NewButton button) {
        super.onButtonDown(button);
    }

}
