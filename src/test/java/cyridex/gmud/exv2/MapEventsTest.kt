package cyridex.gmud.exv2

import com.badlogic.gdx.Input.Keys
import cyridex.gmud.exv2.data.GmudMap
import cyridex.gmud.exv2.expand.ChestScreen
import cyridex.gmud.exv2.expand.minigame.DancingScreen
import cyridex.gmud.exv2.expand.minigame.Q2048Screen
import cyridex.gmud.exv2.ui.MainMenuScreen
import cyridex.gmud.exv2.ui.RansackScreen
import cyridex.gmud.exv2.ui.SignScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Jobs 20 and 21: the event cells of map 1 open the wanted notice, the chest, a found item and the
 * mini-games.
 */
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

    @Test
    fun miniGameCellsOfMap1OpenTheGamesWhoseEndAddsTheScoreToTheSum() {
        GameHarness.freshMc()
        val map = MapScreen.instance

        // The dancing machine south of (17, 17): a perfect hit on the first arrow, then misses end it.
        map.jumpTo(1, 17, 17, Direction.LEFT)
        press(Keys.DOWN)
        val dance = game.currentScreen as DancingScreen
        repeat(48) { dance.update(0f) }
        listOf(Keys.DOWN, Keys.LEFT, Keys.RIGHT, Keys.UP).forEach(::press)
        while (game.scene.contains(dance)) dance.update(0.05f)
        assertEquals(75, game.data.dancing_sum)
        game.popToRootScreen()

        // The 2048 game south of (18, 17), played round the four moves until the board is full.
        map.jumpTo(1, 18, 17, Direction.LEFT)
        press(Keys.DOWN)
        val q = game.currentScreen as Q2048Screen
        var n = 0
        while (game.scene.contains(q) && n < 10_000) press(listOf(Keys.LEFT, Keys.UP, Keys.RIGHT, Keys.DOWN)[n++ % 4])
        assertTrue(game.data.q2048_sum > 0)
    }
}
