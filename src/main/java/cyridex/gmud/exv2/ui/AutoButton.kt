/*
 * An arrow button sized to its label, 12 pixels per character plus 10, so a two-character label is
 * 34 wide, with the text drawn 10 pixels in.
 */
package cyridex.gmud.exv2.ui

import cyridex.gmud.exv2.FontSize
import cyridex.gmud.exv2.adapter.BLGGraphics
import cyridex.gmud.exv2.ui.core.ArrowButton

class AutoButton(x: Int, y: Int, var s: String) : ArrowButton(x, y, s.length * 12 + 10, 12) {

    init {
        paddingTop = 0
    }

    override fun draw() {
        drawBackground()
        BLGGraphics.drawSplitedText(s, this.x + 10, this.y, FontSize.FT_12PX)
    }
}
