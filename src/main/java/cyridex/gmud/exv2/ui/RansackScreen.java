/*
 * Shows a bottom-window message naming the found item and gives that item to the player only when
 * the screen is disposed. A click or cancel returns to the root screen, and each frame repaints
 * the parent screen underneath first.
 */
package cyridex.gmud.exv2.ui;

import cyridex.gmud.exv2.Gmud;
import cyridex.gmud.exv2.ui.core.DialogScreen;

public class RansackScreen extends DialogScreen {
    int item = -1;

	public RansackScreen(int item){
		super();
        this.item = item;
		String text = "发现"+Gmud.getWp().get(item).getName()+"！";
		setBorder(new BottomWindow(text));
	}
	
	@Override
	protected void onClick(int x, int y) {
		getGame().popToRootScreen();
	}

	@Override
	public void onCancel() {
		getGame().popToRootScreen();
	}

	@Override
	public void present(float deltaTime) {
		getParentScreen().present(0);
		getBorder().draw();
	}

	@Override
	public void dispose() {
		// item keeps its -1 default unless the constructor sets it, so this guard skips the give
		// in that case.
		if(item>-1){
			Gmud.mc.force_give(item);
		}
	}

	@Override
	public boolean isStable() {
		return false;
	}

	@Override
	protected void onTouchDown(int x, int y) {
	}

	@Override
	protected void onTouchMove(int x, int y) {
	}

	@Override
	protected void onTouchUp(int x, int y) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

}
