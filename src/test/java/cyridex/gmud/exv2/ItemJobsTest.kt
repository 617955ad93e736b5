package cyridex.gmud.exv2

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input.Keys
import com.badlogic.gdx.backends.headless.HeadlessApplication
import cyridex.gmud.exv2.battle.BattleScreen
import cyridex.gmud.exv2.battle.ControlScreen
import cyridex.gmud.exv2.blgframework.CScreen
import cyridex.gmud.exv2.data.Item
import cyridex.gmud.exv2.expand.FuXiQin
import cyridex.gmud.exv2.expand.InventoryScreen
import cyridex.gmud.exv2.expand2.ktscript.ItemScript
import cyridex.gmud.exv2.ui.MainMenuScreen
import cyridex.gmud.exv2.ui.TalkingScreen
import cyridex.gmud.exv2.ui.TradeScreen
import cyridex.gmud.exv2.ui.WinScreen
import cyridex.gmud.exv2.ui.core.ScrollableMenuScreen
import cyridex.gmud.exv2.ui.core.YesNoScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The store's goods across a save (job 2), Fuxiqin's soul stones (job 20), the scripted items and a book (jobs 5, 15). */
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

    /** 杂货铺老板 (12,5): talk, look, trade; buys the good [id]. */
    private fun buy(id: Int) {
        npc(12, 4, Direction.DOWN, 2)
        pick(top as TradeScreen, Gmud.getNpc(37).sells.indexOf(id))
        game.popToRootScreen()
    }

    /** From the map: main menu, inventory, page [page], its first item. */
    private fun useFirst(page: Int) {
        MapScreen.instance.jumpTo(1, 9, 7, Direction.DOWN)
        press(Keys.ENTER)
        MainMenuScreen.instance.cursor = 0
        press(Keys.DOWN, Keys.ENTER)
        repeat(page) { press(Keys.DOWN) }
        press(Keys.ENTER, Keys.ENTER)
    }

    @Test
    fun aSaveHoldingEachGoodOfTheStoreLoadsOnTheNextStart() {
        GameHarness.freshMc().gold = 100_000
        val goods = Gmud.getNpc(37).sells
        npc(12, 4, Direction.DOWN, 2)
        val shop = top as TradeScreen
        goods.indices.forEach { pick(shop, it) }
        SavingScreen().save()
        game.restart()
        assertEquals(listOf(MapScreen::class), game.scene.map { it::class })
        assertTrue(goods.all { Gmud.mc.have(it) })
    }

    /** Runs frames until [done]: attacks when asked, spares the beaten foe. */
    private fun play(done: (CScreen) -> Boolean) {
        repeat(20_000) {
            (Gdx.app as HeadlessApplication).executeRunnables()
            val s = top
            when {
                done(s) -> return
                s is ControlScreen -> press(Keys.ENTER)
                s is YesNoScreen -> press(Keys.ESCAPE)
                else -> s.update(0.5f)
            }
        }
        throw AssertionError("the fight did not end")
    }

    @Test
    fun withFuxiqinAWonFightGivesASoulStoneThatThenFightsForTheHero() {
        // A hero well above the foe's rating, whom the harp seizes at odds near one.
        val mc = GameHarness.freshMc().apply { rectify_equipments(); maxhp_bouns = 5000; setSkill(1, 100) }
        buy(FuXiQin.ID_FUXIQIN)
        // 流氓 (11,10): talk, look, fight; won until the harp offers to seize him.
        repeat(30) {
            if (FuXiQin.haveSoulStone(13)) return@repeat
            mc.refresh()
            npc(11, 9, Direction.DOWN, 2)
            play { it is WinScreen }
            press(Keys.ESCAPE)
            (Gdx.app as HeadlessApplication).executeRunnables()
            if (top is YesNoScreen) press(Keys.ENTER)
            (Gdx.app as HeadlessApplication).executeRunnables()
            game.popToRootScreen()
        }
        assertTrue(FuXiQin.haveSoulStone(13))
        // Worn, the stone's 流氓 fights 捕快 (12,14) in the hero's place.
        useFirst(4)
        game.popToRootScreen()
        npc(12, 13, Direction.DOWN, 2)
        assertEquals(13, BattleScreen.session!!.p1.id)
        game.popToRootScreen()
    }

    @Test
    fun aBookFromTheStoreIsReadOnceTheHeroCanReadAndTeachesForPotential() {
        val mc = GameHarness.freshMc().apply { potential = 10 }
        buy(68)
        useFirst(5)
        assertTrue(top is TalkingScreen)
        game.popToRootScreen()
        // 客栈老板 (4,11): talk, look, trade, learn.
        npc(4, 10, Direction.DOWN, 3)
        pick(top as TradeScreen, 0)
        assertEquals(1, mc.getBaseSkillLvl(9))
        game.popToRootScreen()
        useFirst(5)
        pick(top as TradeScreen, 0)
        assertEquals(1, mc.getBaseSkillLvl(1))
        assertEquals(8, mc.potential)
    }

    @Test
    fun everyScriptedItemRunsItsScriptFromTheInventory() {
        val ids = ItemScript::class.java.declaredMethods.map { it.name }
            .filter { it.matches(Regex("s\\d+")) }.map { it.drop(1).toInt() }
        assertEquals(41, ids.size)
        ids.forEach { id ->
            val mc = GameHarness.freshMc()
            mc.setSkill(9, 1)
            mc.give(Item.generateItem(id, -1))
            useFirst(5)
            assertFalse("item $id", game.scene.any { it is InventoryScreen })
            game.popToRootScreen()
        }
    }
}
