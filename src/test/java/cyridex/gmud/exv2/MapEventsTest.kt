package cyridex.gmud.exv2

import com.badlogic.gdx.Input.Keys
import cyridex.gmud.exv2.data.GmudMap
import cyridex.gmud.exv2.expand.ChestScreen
import cyridex.gmud.exv2.ui.MainMenuScreen
import cyridex.gmud.exv2.ui.RansackScreen
import cyridex.gmud.exv2.ui.SignScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 20: the event cells of map 1 open the wanted notice, the chest and a found item. */
class MapEventsTest {
    private val game get() = GameHarness.game

    private fun press(key: Int) {
        game.input.keyDown(key)
        game.input.keyUp(key)
    }

    @Test
    fun eventCellsOfMap1OpenTheNoticeTheChestAndAFoundItemOnce() {
        val mc = GameHarness.freshMc()
        GmudMap.tempClearedPoint.clear()
        val map = MapScreen.instance

        // The notice north of (10, 2) is read with ENTER and closed with ENTER.
        map.jumpTo(1, 10, 2, Direction.UP)
        press(Keys.ENTER)
        assertEquals(SignScreen::class, game.currentScreen::class)
        press(Keys.ENTER)
        assertEquals(1, game.scene.size)

        // Walking west into the chest at (2, 6) opens it.
        map.jumpTo(1, 3, 6, Direction.DOWN)
        press(Keys.LEFT)
        assertEquals(ChestScreen::class, game.currentScreen::class)
        game.popToRootScreen()

        // The item south of (17, 12) is handed over when its screen closes, and is gone after.
        val potion = Gmud.findItem("金创药").id
        assertFalse(mc.have(potion))
        map.jumpTo(1, 17, 12, Direction.DOWN)
        press(Keys.ENTER)
        assertEquals(RansackScreen::class, game.currentScreen::class)
        press(Keys.ENTER)
        assertTrue(mc.have(potion))
        assertTrue(map.map.isWalkable(17, 13))
        press(Keys.ENTER)
        assertEquals(MainMenuScreen::class, game.currentScreen::class)
    }
}
