/*
 * Checks YesNoScreen's keys through a subclass that records each answer: ENTER picks yes at first
 * and no after RIGHT, and BACK answers no.
 */
package cyridex.gmud.exv2.ui.core

import com.badlogic.gdx.Input
import org.junit.Assert.assertEquals
import org.junit.Test

class YesNoScreenTest {

    private class Question : YesNoScreen("?") {
        /**
         * This appends rather than sets, so a doubled answer would read "nono" and fail the
         * checks.
         */
        var answer = ""
        override fun onYes() {
            answer += "yes"
        }

        override fun onNo() {
            answer += "no"
        }
    }

    private fun press(screen: YesNoScreen, key: Int) {
        screen.onKeyDown(key)
        screen.onKeyUp(key)
    }

    @Test
    fun enterAnswersTheSelectedChoice() {
        val q = Question()
        press(q, Input.Keys.ENTER)
        assertEquals("yes", q.answer)
        val q2 = Question()
        press(q2, Input.Keys.RIGHT)
        press(q2, Input.Keys.ENTER)
        assertEquals("no", q2.answer)
    }

    @Test
    fun backAnswersNo() {
        val q = Question()
        press(q, Input.Keys.BACK)
        assertEquals("no", q.answer)
    }
}
