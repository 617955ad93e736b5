package cyridex.gmud.exv2.ui.core;

import cyridex.gmud.exv2.Gmud;
import cyridex.gmud.exv2.adapter.BLGGraphics;

/**
 * A rectangle of the 320x192 design screen: the base of every box, border and button. x, y, width
 * and height are plain fields; after changing them call resize() so touches hit the new place.
 */
public class GmudWindow {
    /** Frame colour, the colour the font is drawn in. */
    public static final int FRAME_COLOR = 0xFF000000;

    public int x;
    public int y;
    public int width;
    public int height;

    /**
     * Marks the selected entry of a menu: menus set it on the button under the cursor.
     */
    public boolean bordered = false;

    // The rectangle touches are tested against, fixed by resize().
    private int hitLeft, hitTop, hitRight, hitBottom;

    public GmudWindow(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        resize();
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    /**
     * Takes over the current x, y, width and height for hit testing.
     */
    public void resize() {
        hitLeft = x;
        hitTop = y;
        hitRight = x + width;
        hitBottom = y + height;
    }

    /**
     * Whether the design-screen point (tx, ty) lies in this window, as of the last resize().
     */
    public boolean contains(int tx, int ty) {
        return tx >= hitLeft && tx < hitRight && ty >= hitTop && ty < hitBottom;
    }

    /**
     * Fills the window with the background colour and draws a one-pixel frame around it.
     */
    public void drawBackground() {
        BLGGraphics g = BLGGraphics.INSTANCE;
        g.drawRect(x, y, width, height, FRAME_COLOR, g.getFb());
        g.drawRect(x + 1, y + 1, width - 2, height - 2, Gmud.getBgColor(), g.getFb());
    }

    public void draw() {
        drawBackground();
    }
}
