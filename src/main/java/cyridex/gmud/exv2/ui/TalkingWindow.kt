package cyridex.gmud.exv2.ui

import cyridex.gmud.exv2.FontSize
import cyridex.gmud.exv2.adapter.BLGGraphics
import cyridex.gmud.exv2.ui.core.GmudWindow

/**
 * The talk box across the top of the screen: two lines of text per page, `page` being the one
 * shown. Built from a text, which is cut into pages (setting s cuts it again and goes back to the
 * first page), or from pages given as they are.
 */
class TalkingWindow private constructor(pages: MutableList<String>, text: String) :
    GmudWindow(0, 0, WIDTH, HEIGHT) {

    var pages: MutableList<String> = pages

    var page = 0

    var s: String = text
        set(value) {
            field = value
            pages = paginate(value)
            page = 0
        }

    constructor(s: String) : this(paginate(s), s)

    constructor(pages: ArrayList<String>) : this(pages, pages.joinToString(""))

    override fun draw() {
        drawBackground()
        BLGGraphics.drawText(pages[page], x + PADDING, y + 2, FontSize.FT_12PX, width - PADDING * 2)
    }

    companion object {
        const val WIDTH = 320
        const val HEIGHT = 28
        const val LINES = 2
        private const val PADDING = 4

        private fun paginate(s: String): MutableList<String> =
            BLGGraphics.splitString(s, FontSize.FT_12PX, WIDTH - PADDING * 2, LINES)
    }
}
