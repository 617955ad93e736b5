package cyridex.gmud.exv2.ui

import cyridex.gmud.exv2.FontSize
import cyridex.gmud.exv2.adapter.BLGGraphics
import cyridex.gmud.exv2.ui.core.GmudWindow

/**
 * A framed box whose text is wrapped to its width and clipped to its frame.
 */
class AutoWindow(x: Int, y: Int, width: Int, height: Int, var text: String) : GmudWindow(x, y, width, height) {

    override fun draw() {
        drawBackground()
        BLGGraphics.drawText(text, x + 2, y + 1, FontSize.FT_12PX, this)
    }
}
