/*
 * Background box at (25, 22) whose height grows 14 pixels per item, plus one.
 */
package cyridex.gmud.exv2.ui;

import cyridex.gmud.exv2.ui.core.GmudWindow;

public class NpcMenuBorder extends GmudWindow {
	public static final int TOP = 22;
	public static final int LEFT = 25;
	public static final int WIDTH = 38;
	public int itemcount;

	public NpcMenuBorder(int itemCount) {
		// For example, 3 items give a height of 14 * 3 + 1 = 43.
		super(LEFT, TOP, WIDTH, 14 * itemCount + 1);
	}

	@Override
	public void draw() {
		this.drawBackground();
	}
}
