/*
 * Window of 320 by 40 at the top left that shows one page of text at a time, chosen by the public
 * page index. The pages are either split from a string or supplied directly.
 */
package cyridex.gmud.exv2.ui;

import java.util.ArrayList;

import cyridex.gmud.exv2.FontSize;
import cyridex.gmud.exv2.adapter.BLGGraphics;
import cyridex.gmud.exv2.adapter.Mylog;
import cyridex.gmud.exv2.ui.core.GmudWindow;

public class EventWindow extends GmudWindow {

	String source;
	boolean fromPages = false;
	BLGGraphics graphics = BLGGraphics.INSTANCE;
	public int page = 0;
	public ArrayList<String> pages;

	public EventWindow(String source) {
		super(0, 0, 320, 40);
		Mylog.INSTANCE.i("Spliting:" + source);
		// The split width is the window width minus 8, matching the width used when drawing.
		pages = graphics.splitString(source, FontSize.FT_12PX, width - 8, 2);
	}

	public EventWindow(ArrayList<String> pages, boolean haha) {
		super(0, 0, 320, 40);
		this.pages = pages;
		fromPages = true;

	}

	/**
	 * Returns the number of pages, not the list itself.
	 */
	public int getPages() {
		return pages.size();
	}

	@Override
	public void draw() {
		drawBackground();
		graphics.drawText(pages.get(page), 4, 2, FontSize.FT_12PX, width - 8);
	}

}
