/*
 * Drives MenuScreen only through its key handlers, using a three-button menu whose onClick and
 * onCancel just record their calls. The tests check cursor moves with wrap-around, the border on
 * the selected button, ENTER and ESCAPE, and that a release is no click if another key went down
 * first.
 */
package cyridex.gmud.exv2.ui.core

import com.badlogic.gdx.Input
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MenuScreenTest {

    /**
     * Three 40-by-12 windows stacked at y 0, 12 and 24, so the cursor moves over indices 0 to 2
     * and wraps between 0 and 2.
     */
    private class Menu : MenuScreen(Array(3) { GmudWindow(0, it * 12, 40, 12) }) {
        val clicks = ArrayList<Int>()
        var cancels = 0
        override fun onClick(index: Int) {
            clicks.add(index)
        }

        override fun onCancel() {
            cancels++
        }
    }

    private fun press(screen: MenuScreen, key: Int) {
        screen.onKeyDown(key)
        screen.onKeyUp(key)
    }

    @Test
    fun arrowsMoveTheCursorAndOnlyTheSelectedButtonIsBordered() {
        val menu = Menu()
        press(menu, Input.Keys.DOWN)
        assertEquals(1, menu.cursor)
        assertTrue(menu.buttons[1].bordered)
        assertFalse(menu.buttons[0].bordered)
        // Moving up past the first entry wraps to the last.
        press(menu, Input.Keys.UP)
        press(menu, Input.Keys.UP)
        assertEquals(2, menu.cursor)
        assertTrue(menu.buttons[2].bordered)
        assertFalse(menu.buttons[1].bordered)
    }

    @Test
    fun enterClicksTheCursorEntryAndEscapeCancels() {
        val menu = Menu()
        press(menu, Input.Keys.RIGHT)
        press(menu, Input.Keys.ENTER)
        assertEquals(listOf(1), menu.clicks)
        press(menu, Input.Keys.ESCAPE)
        assertEquals(1, menu.cancels)
    }

    @Test
    fun aKeyReleasedAfterAnotherWentDownIsNoClick() {
        val menu = Menu()
        menu.onKeyDown(Input.Keys.ENTER)
        menu.onKeyDown(Input.Keys.DOWN)
        menu.onKeyUp(Input.Keys.ENTER)
        assertTrue(menu.clicks.isEmpty())
    }
}
