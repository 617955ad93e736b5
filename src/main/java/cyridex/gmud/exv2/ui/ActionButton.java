/*
 * Draws one of four stacked, borderless arrow buttons, each showing the label picked by its index
 * in 12px text.
 */
package cyridex.gmud.exv2.ui;

import cyridex.gmud.exv2.FontSize;
import cyridex.gmud.exv2.adapter.BLGGraphics;
import cyridex.gmud.exv2.ui.core.ArrowButton;

public class ActionButton extends ArrowButton {
	public static final int MARGIN_LEFT = 149;
	public static final int MARGIN_TOP = 66;
	public static final int WIDTH = 40;
	public static final int HEIGHT = 18;

	// text position
	static final int PADDING_LEFT = 9;
	static final int PADDING_TOP = 6;

	public static final int LEFT = MARGIN_LEFT;
	public static final int TOP = MARGIN_TOP;

	int index;
	static final String[] labels = { "内力", "练功", "轻功", "管理" };

	public ActionButton(int index) {
		// Buttons stack downward by index, so index 2 sits at y = 66 + 2 * 18 = 102.
		super(LEFT, TOP + index * HEIGHT, WIDTH, HEIGHT);
		this.index = index;
		bordered = false;
		this.setPaddingTop(PADDING_TOP);
	}

	@Override
	public void draw() {
		drawBackground();

		// The index picks the label, so it must be 0 to 3; the text is offset from the button's
		// own x and y.
		BLGGraphics.INSTANCE.drawText(labels[index], x + PADDING_LEFT, y + PADDING_TOP,
				FontSize.FT_12PX);
	}
}
