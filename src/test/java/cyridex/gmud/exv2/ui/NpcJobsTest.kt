package cyridex.gmud.exv2.ui

import com.badlogic.gdx.Input
import cyridex.gmud.exv2.Direction
import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.GameConstants
import cyridex.gmud.exv2.GameHarness
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.MapScreen
import cyridex.gmud.exv2.blgframework.BasicScreen
import cyridex.gmud.exv2.data.IngameData
import cyridex.gmud.exv2.data.Item
import cyridex.gmud.exv2.data.MainChar
import cyridex.gmud.exv2.js.JsRoom
import cyridex.gmud.exv2.ui.core.ScrollableMenuScreen
import cyridex.gmud.exv2.ui.core.YesNoScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/**
 * The NPC jobs (JOBS.md 12-16) on map 1: the hero stands before an NPC, ENTER opens its
 * NpcMenuScreen, arrows and ENTER choose an action, as a player does.
 */
class NpcJobsTest {

    private val game: Game get() = GameHarness.game
    private val top get() = game.currentScreen
    private lateinit var mc: MainChar

    @Before
    fun newHero() {
        game.restart()
        mc = GameHarness.freshMc()
        game.popToRootScreen()
        // A screen left for after a talk belongs to the game before the restart.
        TalkingScreen.ts = null
    }

    private fun press(key: Int) {
        val screen = top
        screen.onKeyDown(key)
        screen.onKeyUp(key)
    }

    /** Stands at (x, y) of map 1 facing [d], opens the menu of the NPC ahead and picks entry [pos]. */
    private fun choose(x: Int, y: Int, d: Direction, pos: Int) {
        MapScreen.instance.jumpTo(1, x, y, d)
        press(Input.Keys.ENTER)
        assertTrue(top is NpcMenuScreen)
        repeat(pos) { press(Input.Keys.DOWN) }
        press(Input.Keys.ENTER)
    }

    /** ENTER on entry [index] of [menu], the cursor put there as a tap would. */
    private fun pick(menu: ScrollableMenuScreen, index: Int) {
        menu.cursor = index
        menu.onKeyDown(Input.Keys.ENTER)
        menu.onKeyUp(Input.Keys.ENTER)
    }

    private fun talkText(): String {
        val window = TalkingScreen::class.java.getDeclaredField("window").apply { isAccessible = true }
        return (window.get(top as TalkingScreen) as TalkingWindow).s
    }

    private fun item(name: String) = Item.generateItem(Gmud.findItem(name)!!.id, -1)

    @Test
    fun talkShowsTheSayingRunsQuestsAndEvents() {
        // 老村长 (6,7) has nothing but his saying; a click goes back to the map.
        choose(6, 6, Direction.DOWN, 0)
        assertEquals(Gmud.getNpc(10).saying, talkText())
        press(Input.Keys.ENTER)
        assertEquals(listOf(MapScreen::class), game.scene.map { it::class })

        // 捕快 (12,14) hands out the badman hunt, and reminds of it on the next talk.
        IngameData.huntingBadman = false
        IngameData.huntingNiceguy = false
        IngameData.nextBadman = 0
        choose(12, 13, Direction.DOWN, 0)
        assertTrue(IngameData.huntingBadman)
        assertTrue(talkText().contains(Gmud.getNpc(IngameData.badman).name))
        game.popToRootScreen()
        choose(12, 13, Direction.DOWN, 0)
        assertTrue(talkText().startsWith("在下不是请你去收服"))
        game.popToRootScreen()

        // 武器强化师 (6,10) runs event 17: the worn weapon goes up a level for gold.
        mc.give(item("长剑"))
        mc.equipAt(0)
        val gold = mc.gold
        choose(6, 9, Direction.DOWN, 0)
        assertTrue(top is YesNoScreen)
        press(Input.Keys.ENTER)
        assertEquals(1, mc.getAttackItem().ex_level)
        assertTrue(mc.gold < gold)
    }

    @Test
    fun lookDescribesTheNpc() {
        choose(12, 4, Direction.DOWN, 1)
        val look = top as LookScreen
        assertTrue(look.text().startsWith("杂货铺老板\n他看起来约"))
        press(Input.Keys.ENTER)
        assertEquals(1, game.scene.size)
    }

    @Test
    fun buyingCostsTheListedPriceAndNeedsMoneyAndRoom() {
        val bun = Gmud.findItem("包子")!!.id
        mc.gold = 1000
        // 杂货铺老板 (12,5): talk, look, trade.
        choose(12, 4, Direction.DOWN, 2)
        val shop = top as TradeScreen
        press(Input.Keys.ENTER)
        assertEquals(1000L - Gmud.wp[bun].cost, mc.gold)
        assertEquals(1, mc.countItem(bun))
        game.popScreen()

        // Not enough money: nothing changes hands.
        mc.gold = 5
        pick(shop, 0)
        assertEquals(1, mc.countItem(bun))
        assertEquals(5L, mc.gold)

        // A full bag still takes a bun onto the carried stack, but no sword.
        mc.gold = 1000
        while (mc.inventory.size < mc.inventorySize) mc.give(item("长剑"))
        pick(shop, 0)
        assertEquals(2, mc.countItem(bun))
        val sword = Gmud.findItem("长剑")!!.id
        val swords = mc.countItem(sword)
        val gold = mc.gold
        pick(shop, Gmud.getNpc(37).sells.indexOf(sword))
        assertEquals(swords, mc.countItem(sword))
        assertEquals(gold, mc.gold)
    }

    @Test
    fun sellingTakesOneUnitForItsPrice() {
        val buns = item("包子").apply { count = 3 }
        mc.give(buns)
        mc.give(item("长剑"))
        mc.equipAt(1)
        mc.gold = 0
        // 客栈老板 (4,11) buys: talk, look, trade; the worn sword is not offered.
        choose(4, 10, Direction.DOWN, 2)
        assertEquals(1, (top as TradeScreen).buttons.size)
        val price = buns.sellPrice
        press(Input.Keys.ENTER)
        assertEquals(price.toLong(), mc.gold)
        // The rest of the stack stays with the hero; the recycler holds its own single unit.
        assertEquals(2, mc.countItem(buns.id))
        val recycled = game.data.itemRecycler.last()
        assertNotSame(buns, recycled)
        assertEquals(1, recycled.count)
    }

    @Test
    fun apprenticeThenLearnForPotentialAndFromABook() {
        // Another school's pupil is refused by 丐帮长老 (15,12): talk, look, apprentice.
        mc.faction = 5
        choose(15, 11, Direction.DOWN, 2)
        assertEquals(-1, mc.masterid)
        game.popToRootScreen()

        mc.faction = 0
        choose(15, 11, Direction.DOWN, 2)
        assertEquals(173, mc.masterid)
        assertEquals(Gmud.getNpc(173).faction, mc.faction)
        press(Input.Keys.ENTER)
        assertTrue(talkText().contains("师父"))
        press(Input.Keys.ENTER)
        assertEquals(1, game.scene.size)

        // The pupil's menu offers learning: talk, look, learn.
        mc.wxg = 20
        mc.potential = 2
        choose(15, 11, Direction.DOWN, 2)
        val learn = top as TradeScreen
        pick(learn, 0)
        pick(learn, 0)
        assertEquals(2, mc.getBaseSkillLvl(0))
        assertEquals(0, mc.potential)
        // Potential spent: no more progress.
        pick(learn, 0)
        assertEquals(2, mc.getBaseSkillLvl(0))

        // A book teaches up to its limit and takes no potential past it.
        mc.potential = 5
        mc.setSkill(0, 80)
        JsRoom.instance.qingjiao(173, "你正在阅读秘籍。")
        pick(top as TradeScreen, 0)
        assertEquals(80, mc.getBaseSkillLvl(0))
        assertEquals(5, mc.potential)
    }

    @Test
    fun longWuOffersTheGuardTaskAgainOnceItsCooldownDaysHavePassed() {
        mc.exp = 20000
        game.data.DuchangTaskCooldownDay = Gmud.getGameDay() + 2
        // 龙五 (10,16): talk.
        choose(10, 15, Direction.DOWN, 0)
        assertFalse(top is YesNoScreen)
        game.popToRootScreen()
        // Two game days pass on the map.
        BasicScreen.timeFlow(2 * GameConstants.SECONDS_PER_DAY)
        MapScreen.instance.update(0f)
        choose(10, 15, Direction.DOWN, 0)
        assertTrue(top is YesNoScreen)
    }

    @Test
    fun restRefreshesTheHeroWhileTimePasses() {
        mc.hp = 1
        val hour = game.data.hour
        // 客栈老板 (4,11): talk, look, trade, learn, rest.
        choose(4, 10, Direction.DOWN, 4)
        assertEquals(mc.getAttr(10), mc.hp)
        assertEquals(hour + 40f, game.data.hour)
        val sleep = top as SleepScreen
        sleep.update(1.1f)
        assertTrue(top is NpcMenuScreen)
    }

    @Test
    fun theLotShowsTheHerosFate() {
        mc.luckness = 35
        // 迎客道童 (9,3): talk, look, lot.
        choose(9, 4, Direction.UP, 2)
        assertEquals("你求了一支签，上面写着：祸不单行", talkText())
    }
}
