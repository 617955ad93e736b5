/*
 * Window placed at (80, 8) with size 188 by 184 that draws only its background.
 */
package cyridex.gmud.exv2.ui;

import cyridex.gmud.exv2.ui.core.GmudWindow;

public class SettingBorder extends GmudWindow {

	public SettingBorder() {
		super(80, 8, 188, 184);
	}

	@Override
	public void draw() {
		drawBackground();
	}
}
