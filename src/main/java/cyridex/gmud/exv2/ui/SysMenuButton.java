package cyridex.gmud.exv2.ui;

import cyridex.gmud.exv2.FontSize;
import cyridex.gmud.exv2.adapter.BLGGraphics;
import cyridex.gmud.exv2.ui.core.ArrowButton;

/**
 * The rows of the system menu inside SysMenuBorder, laid out as ActionButton: 0 settings, 1 about,
 * 2 save, 3 quit.
 */
public class SysMenuButton extends ArrowButton {
	static final String[] labels = { "设置", "关于", "存档", "退出" };

	int index;

	public SysMenuButton(int index) {
		super(SysMenuBorder.LEFT, SysMenuBorder.TOP + index * ActionButton.HEIGHT, ActionButton.WIDTH,
				ActionButton.HEIGHT);
		this.index = index;
		bordered = false;
		this.setPaddingTop(ActionButton.PADDING_TOP);
	}

	@Override
	public void draw() {
		drawBackground();
		BLGGraphics.INSTANCE.drawText(labels[index], x + ActionButton.PADDING_LEFT,
				y + ActionButton.PADDING_TOP, FontSize.FT_12PX);
	}
}
