/*
 * One of the five main-menu rows. Button index i sits at y = 66 + 16·i, so index 4 is at 130, and
 * it draws labels[index] offset inside the row.
 */
package cyridex.gmud.exv2.ui;

import cyridex.gmud.exv2.FontSize;
import cyridex.gmud.exv2.adapter.BLGGraphics;
import cyridex.gmud.exv2.ui.core.ArrowButton;

/**
 * The five rows of the main menu inside MainMenuBorder (106, 66, 42, 80): 5 x 16 = 80 pixels.
 */
public class MainMenuButton extends ArrowButton {
	public static final int LEFT = 106;
	public static final int TOP = 66;
	public static final int WIDTH = 40;
	public static final int HEIGHT = 16;

	static final int PADDING_LEFT = 9;
	static final int PADDING_TOP = 2;

	/**
	 * Indexed by the button's index, so index must be 0..4.
	 */
	static final String[] labels = { "状态", "物品", "技能", "行动", "系统" };

	int index;

	public MainMenuButton(int index) {
		super(LEFT, TOP + index * HEIGHT, WIDTH, HEIGHT);
		this.index = index;
		bordered = false;
		this.setPaddingTop(PADDING_TOP);
	}

	@Override
	public void draw() {
		drawBackground();
		BLGGraphics.INSTANCE.drawText(labels[index], x + PADDING_LEFT, y + PADDING_TOP,
				FontSize.FT_12PX);
	}
}
