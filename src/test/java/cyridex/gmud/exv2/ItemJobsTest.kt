package cyridex.gmud.exv2

import com.badlogic.gdx.Input.Keys
import cyridex.gmud.exv2.ui.TradeScreen
import cyridex.gmud.exv2.ui.core.ScrollableMenuScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The store's goods across a save (job 2). */
class ItemJobsTest {
    private val game get() = GameHarness.game
    private val top get() = game.currentScreen

    private fun press(vararg keys: Int) = keys.forEach {
        game.input.keyDown(it)
        game.input.keyUp(it)
    }

    /** Stands at (x, y) of map 1 facing [d], opens the menu of the NPC ahead and picks entry [n]. */
    private fun npc(x: Int, y: Int, d: Direction, n: Int) {
        MapScreen.instance.jumpTo(1, x, y, d)
        press(Keys.ENTER)
        repeat(n) { press(Keys.DOWN) }
        press(Keys.ENTER)
    }

    private fun pick(menu: ScrollableMenuScreen, index: Int) {
        menu.cursor = index
        menu.onKeyDown(Keys.ENTER)
        menu.onKeyUp(Keys.ENTER)
    }

    @Test
    fun aSaveHoldingEachGoodOfTheStoreLoadsOnTheNextStart() {
        val goods = Gmud.getNpc(37).sells
        GameHarness.freshMc().gold = 100_000
        npc(12, 4, Direction.DOWN, 2)
        val shop = top as TradeScreen
        goods.indices.forEach { pick(shop, it) }
        SavingScreen().save()
        game.restart()
        assertEquals(listOf(MapScreen::class), game.scene.map { it::class })
        assertTrue(goods.all { Gmud.mc.have(it) })
    }
}
