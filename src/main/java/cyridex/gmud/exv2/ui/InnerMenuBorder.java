/*
 * Plain background box at (192, 66), 42 by 80, just right of ActionBorder, which spans x 149 to
 * 190.
 */
package cyridex.gmud.exv2.ui;

import cyridex.gmud.exv2.ui.core.GmudWindow;

public class InnerMenuBorder extends GmudWindow {
	public static final int LEFT = 192;
	public static final int TOP = 66;
	public static final int WIDTH = 42;
	public static final int HEIGHT = 80;

	public InnerMenuBorder() {
		super(LEFT, TOP, WIDTH, HEIGHT);
	}

	@Override
	public void draw() {
		drawBackground();
	}
}
