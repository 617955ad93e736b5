/*
 * Plain 75 by 49 background box near the top at (100, 5), with its size and position kept as
 * public constants.
 */
package cyridex.gmud.exv2.ui;

import cyridex.gmud.exv2.ui.core.GmudWindow;

public class PracticeMenuBorder extends GmudWindow {

	public static final int WIDTH = 75;
	public static final int HEIGHT = 49;
	public static final int LEFT = 100;
	public static final int TOP = 5;

	public PracticeMenuBorder() {
		super(LEFT, TOP, WIDTH, HEIGHT);
	}

	@Override
	public void draw() {
		drawBackground();
	}
}
