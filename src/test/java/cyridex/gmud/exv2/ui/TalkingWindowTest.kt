package cyridex.gmud.exv2.ui

import org.junit.Assert.assertEquals
import org.junit.Test

class TalkingWindowTest {

    @Test
    fun fullWidthTextIsCutIntoPagesOfTwoLines() {
        // 312 px per line is 26 full-width glyphs, so 60 glyphs take lines of 26, 26 and 8.
        val w = TalkingWindow("字".repeat(60))
        assertEquals(listOf("字".repeat(52), "字".repeat(8)), w.pages)
    }

    @Test
    fun settingTheTextPagesItAgainFromTheFirstPage() {
        val w = TalkingWindow("字".repeat(60))
        w.page = 1
        w.s = "ab"
        assertEquals(listOf("ab"), w.pages)
        assertEquals(0, w.page)
    }
}
