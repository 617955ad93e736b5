/*
 * Window at (85, 58), 190 by 76, that draws its background with no title.
 */
package cyridex.gmud.exv2.ui;

import cyridex.gmud.exv2.ui.core.GmudWindow;

public class StatusBorder extends GmudWindow {

	public StatusBorder() {
		super(85, 58, 190, 76);
	}

	@Override
	public void draw() {
		drawBackground();
		// don't draw title
	}
}
