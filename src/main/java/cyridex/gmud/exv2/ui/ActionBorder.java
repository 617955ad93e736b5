/*
 * Draws a plain background box at a fixed spot, sharing left edge 149 and top 66 with
 * ActionButton.
 */
package cyridex.gmud.exv2.ui;

import cyridex.gmud.exv2.ui.core.GmudWindow;

public class ActionBorder extends GmudWindow {

	public static final int WIDTH = 42;
	public static final int HEIGHT = 80;
	public static final int LEFT = 149;
	public static final int TOP = 66;

	public ActionBorder() {
		super(LEFT, TOP, WIDTH, HEIGHT);
	}

	@Override
	public void draw() {
		drawBackground();
	}

}
