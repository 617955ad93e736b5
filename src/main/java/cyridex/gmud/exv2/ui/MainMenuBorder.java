/*
 * Plain background box at (106, 66), 42 wide and HEIGHT 80 tall, left of ActionBorder.
 */
package cyridex.gmud.exv2.ui;

import cyridex.gmud.exv2.ui.core.GmudWindow;

public class MainMenuBorder extends GmudWindow {

	public static final int HEIGHT = 80;

	public MainMenuBorder() {
		super(106, 66, 42, HEIGHT);
	}

	@Override
	public void draw() {
		drawBackground();
	}
}
