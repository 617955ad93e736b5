package cyridex.gmud.exv2.ui.core;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import cyridex.gmud.exv2.Game;
import cyridex.gmud.exv2.Gmud;
import cyridex.gmud.exv2.MyAssets;
import cyridex.gmud.exv2.adapter.BLGGraphics;

/**
 * A menu entry whose text starts 10 pixels in. The 10-pixel gutter shows an arrow while the entry
 * is selected (bordered), or, when checkEnabled, a check box: empty/filled for unchecked and
 * checked/checkedfilled for checked, the filled forms while selected.
 */
public class ArrowButton extends GmudWindow {
    /** Distance from the top of the entry to the arrow or box, like the text's own padding. */
    public int paddingTop = 0;
    public boolean checked = false;
    public boolean checkEnabled = false;

    public ArrowButton(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCheckEnabled(boolean checkEnabled) {
        this.checkEnabled = checkEnabled;
    }

    /**
     * Clears the entry and draws the gutter mark; entries have no frame of their own.
     */
    @Override
    public void drawBackground() {
        BLGGraphics g = BLGGraphics.INSTANCE;
        g.drawRect(x, y, width, height, Gmud.getBgColor(), g.getFb());
        MyAssets assets = Game.Companion.getInstance().getAssets();
        TextureRegion mark = null;
        if (checkEnabled) {
            if (checked) {
                mark = bordered ? assets.getCheckedfilled() : assets.getChecked();
            } else {
                mark = bordered ? assets.getFilled() : assets.getEmpty();
            }
        } else if (bordered) {
            mark = assets.getArrow();
        }
        if (mark != null) {
            g.drawTexture(mark, x + 1, y + paddingTop);
        }
    }
}
