/*
 * Plain background box at (73, 58), sized 214 by 76.
 */
package cyridex.gmud.exv2.ui;

import cyridex.gmud.exv2.ui.core.GmudWindow;

public class LookBorder extends GmudWindow {
	
	
	public LookBorder() {
		super(73, 58, 214, 76);
	}

	@Override
	public void draw() {
		drawBackground();
	}

}
