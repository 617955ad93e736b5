/*
 * Single-line strip window at (40, 82), 241 by 15, that paints its background and then the given
 * text in 12px.
 */
package cyridex.gmud.exv2.ui;

import cyridex.gmud.exv2.FontSize;
import cyridex.gmud.exv2.adapter.BLGGraphics;
import cyridex.gmud.exv2.ui.core.GmudWindow;

public class BottomWindow extends GmudWindow {
	static final int WIDTH = 241;
	static final int HEIGHT = 15;
	static final int LEFT = 40;
	static final int TOP = 82;

	static final int PADDING_TOP = 1;
	static final int PADDING_LEFT = 6;

	String text;

	public BottomWindow(String text) {
		super(LEFT, TOP, WIDTH, HEIGHT);
		this.text = text;
	}
    
	@Override
	public void draw() {
		drawBackground();
        // The text position uses the static LEFT and TOP, not the window's x and y, padded by 6
        // and 1.
        BLGGraphics.INSTANCE.drawText(text, LEFT + PADDING_LEFT,
        		TOP + PADDING_TOP, FontSize.FT_12PX);
	}
}
