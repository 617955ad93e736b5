/*
 * Background-only window for the system menu, placed by its public LEFT, TOP, WIDTH and HEIGHT
 * constants.
 */
package cyridex.gmud.exv2.ui;

import cyridex.gmud.exv2.ui.core.GmudWindow;

public class SysMenuBorder extends GmudWindow {
	
	public static final int LEFT = 149;
	public static final int TOP = 66;
	public static final int WIDTH = 42;
	public static final int HEIGHT = 80;
	
	public SysMenuBorder() {
		super(LEFT, TOP, WIDTH, HEIGHT);
	}

	@Override
	public void draw() {
		drawBackground();
	}
}
