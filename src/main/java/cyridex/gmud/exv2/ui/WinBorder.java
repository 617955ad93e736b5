package cyridex.gmud.exv2.ui;

import cyridex.gmud.exv2.ui.core.GmudWindow;

/**
 * The box of WinScreen; its text is drawn at (x + 2, y + 2) and wrapped at 180 pixels.
 */
public class WinBorder extends GmudWindow {

	public WinBorder() {
		super(68, 26, 184, 140);
	}

	@Override
	public void draw() {
		drawBackground();
	}
}
