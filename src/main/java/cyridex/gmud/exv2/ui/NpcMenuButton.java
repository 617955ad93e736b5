package cyridex.gmud.exv2.ui;

import cyridex.gmud.exv2.FontSize;
import cyridex.gmud.exv2.adapter.BLGGraphics;
import cyridex.gmud.exv2.ui.core.ArrowButton;

/**
 * One row of NpcMenuScreen, 14 pixels high inside NpcMenuBorder. The code is the action
 * NpcMenuScreen.onClick handles; pos is the row.
 */
public class NpcMenuButton extends ArrowButton {
	public static final int HEIGHT = 14;

	static final String[] labels = { "交谈", "查看", "战斗", "交易", "拜师", "请教", "休息", "伴侣", "离开", "", "",
			"", "擂台", "组队", "求签", "黑店", "刷新", "称号" };

	int code;

	public NpcMenuButton(int code, int pos) {
		super(NpcMenuBorder.LEFT, NpcMenuBorder.TOP + HEIGHT * pos, NpcMenuBorder.WIDTH, HEIGHT);
		this.code = code;
		bordered = false;
		this.setPaddingTop(1);
	}

	@Override
	public void draw() {
		drawBackground();
		BLGGraphics.INSTANCE.drawText(labels[code], x + 10, y + 1, FontSize.FT_12PX);
	}
}
