/*
 * Drives the inventory's special items through the screens they open with simulated button
 * presses. Each test starts at the root screen with a fresh character holding only the named
 * items, and useFirstOther opens the inventory and uses the first item of its 其他 page. press sends
 * each button to whatever screen is on top, then runs the posted runnables, so work a screen hands
 * to coroutines finishes before the next press. The pot's slots are read directly from LianYaoHu,
 * which keeps them between calls.
 */
package cyridex.gmud.exv2.expand

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import com.badlogic.gdx.backends.headless.HeadlessApplication
import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.GameHarness
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.Settings
import cyridex.gmud.exv2.blgframework.CScreen
import cyridex.gmud.exv2.data.Item
import cyridex.gmud.exv2.data.MainChar
import cyridex.gmud.exv2.ui.core.ButtonControlledScreen
import cyridex.gmud.exv2.ui.core.DoubiScreen
import cyridex.gmud.exv2.ui.core.NewButton
import cyridex.gmud.exv2.ui.core.YesNoScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The special items of the inventory and the screens they open: pot, Shennongding, runes, tile skin. */
class AlchemyRunesTest {

    /**
     * A getter, so each press reaches the screen that is on top at that moment.
     */
    private val top: CScreen get() = Game.instance.currentScreen

    /** Each press also runs what the coroutines of the screens posted. */
    private fun press(vararg bs: NewButton) = bs.forEach {
        (top as ButtonControlledScreen).onButtonClick(it)
        (Gdx.app as HeadlessApplication).executeRunnables()
    }

    /**
     * An unknown name fails with a NullPointerException.
     */
    private fun id(name: String) = Gmud.findItem(name)!!.id

    private fun fresh(vararg names: String): MainChar {
        // Clears screens left on the stack by an earlier test before the character is reset.
        GameHarness.game.popToRootScreen()
        val mc = GameHarness.freshMc()
        names.forEach { mc.force_give(Item.generateItem(id(it), -1)) }
        return mc
    }

    /** Opens the inventory, goes to the 其他 page (kind 4) and uses its first item. */
    private fun useFirstOther() {
        InventoryScreen().pushToGame()
        press(NewButton.NB_UP, NewButton.NB_UP, NewButton.NB_UP, NewButton.NB_ENTER, NewButton.NB_ENTER)
    }

    @Test
    fun thePotCombinesARecipeOfItemScript() {
        val mc = fresh("炼药壶", "包子", "清水")
        useFirstOther()
        assertTrue(top is LianYaoHuScreen)
        // Yin slot: 包子 (second in the put list), yang slot: 清水 (second once 包子 left).
        press(NewButton.NB_ENTER, NewButton.NB_DOWN, NewButton.NB_ENTER)
        // The notice that follows filling a slot is popped so the next presses reach the pot
        // screen.
        Game.instance.popScreen() // the notice
        press(NewButton.NB_DOWN, NewButton.NB_DOWN, NewButton.NB_ENTER, NewButton.NB_DOWN, NewButton.NB_ENTER)
        Game.instance.popScreen()
        assertEquals(id("包子"), LianYaoHu.i1!!.id)
        assertEquals(id("清水"), LianYaoHu.i2!!.id)
        press(NewButton.NB_DOWN, NewButton.NB_DOWN, NewButton.NB_ENTER)
        (top as DoubiScreen).update(2f)
        // ItemScript: setRecipe(1, 2, 5, 100), 包子 + 清水 -> 长剑.
        assertTrue(mc.have(5))
        assertFalse(mc.have(id("包子")) || mc.have(id("清水")))
        assertNull(LianYaoHu.i1)
        assertNull(LianYaoHu.i2)
    }

    @Test
    fun thePotKeepsPairsWithoutARecipeAndRefusesAFilledSlot() {
        val mc = fresh("布衣", "布衣", "包子")
        // give1 and give2 return null on success and a message otherwise; the second give1 finds
        // slot 1 already filled.
        assertNull(LianYaoHu.give1(0))
        assertEquals("此槽内已有物品！", LianYaoHu.give1(0))
        assertNull(LianYaoHu.give2(0))
        // Two 布衣 have no recipe: combine returns a message and both stay in their slots.
        assertEquals("无法炼化！", LianYaoHu.combine())
        assertEquals(id("布衣"), LianYaoHu.i1!!.id)
        // Taking both back returns them to the inventory, so two 布衣 are counted and a further
        // take1 finds the slot empty.
        assertNull(LianYaoHu.take1())
        assertNull(LianYaoHu.take2())
        assertEquals(2, mc.countItem(id("布衣")))
        assertEquals("此槽内无物品！", LianYaoHu.take1())
    }

    @Test
    fun shennongdingBrewsAndRefinesForPoints() {
        val mc = fresh("神农鼎", "金创药")
        // 34 points: too few for 包子 at 50, and enough for 木棍, leaving 4.
        Game.data.lianyaodian = 34
        useFirstOther()
        assertTrue(top is ShennongdingScreen)
        // Brew: the list is the templates with points, in id order; 包子 costs 50, too much.
        press(NewButton.NB_DOWN, NewButton.NB_ENTER, NewButton.NB_ENTER)
        Game.instance.popScreen()
        assertEquals(34, Game.data.lianyaodian)
        assertFalse(mc.have(id("包子")))
        val list = (top as ShennongdingLianhuaScreen).list
        repeat(list.indexOfFirst { it.name == "木棍" }) { press(NewButton.NB_DOWN) }
        press(NewButton.NB_ENTER)
        Game.instance.popScreen()
        // 34 - 30 = 4 left after brewing 木棍.
        assertEquals(4, Game.data.lianyaodian)
        assertTrue(mc.have(id("木棍")))
        // Refine: 金创药 (90 points, 4 to refine) takes the better slot-1 quality of its texture.
        press(NewButton.NB_BACK, NewButton.NB_UP, NewButton.NB_ENTER)
        assertTrue(top is ShennongdingJinglianScreen)
        press(NewButton.NB_ENTER)
        // Refining 金创药 costs the last 4 points.
        assertEquals(0, Game.data.lianyaodian)
        val refined = mc.inventory.single { it.id == id("金创药") }
        assertEquals("上品", Gmud.qualities[refined.prefixes[1]].prefix)
    }

    @Test
    fun theRunePenMovesRunesToAnItemOfTheSameKind() {
        val mc = fresh("三清符笔", "长剑", "钢刀")
        mc.gold = 100000
        val sword = mc.inventory[1]
        sword.randomUpdate(4) // the fourth level adds a rune
        val runes = sword.runes.toList()
        assertEquals(1, runes.size)
        val blade = mc.inventory[2]
        // The cost of a level-4 cast on the blade, read before the transfer and checked against
        // the gold taken afterwards.
        val cost = blade.calcCastGoldCost(4)
        useFirstOther()
        assertTrue(top is SanQingFuBiScreen)
        press(NewButton.NB_DOWN, NewButton.NB_ENTER) // transfer
        press(NewButton.NB_ENTER) // source: the sword, the only runed item
        press(NewButton.NB_ENTER) // target: the blade, the only other weapon
        (top as YesNoScreen).onKeyDown(Input.Keys.ENTER)
        (top as YesNoScreen).onKeyUp(Input.Keys.ENTER)
        (Gdx.app as HeadlessApplication).executeRunnables()
        assertEquals(runes, blade.runes)
        assertEquals(4, blade.ex_level)
        assertTrue(sword.runes.isEmpty())
        assertEquals(0, sword.ex_level)
        assertEquals(100000L - cost, mc.gold)
    }

    @Test
    fun theRuneBoxJoinsAndSplitsFragments() {
        val mc = fresh("符文匣")
        // Six fragments of 189, one more than a join uses.
        mc.force_give(Item.generateItem(189, -1).apply { count = 6 })
        useFirstOther()
        assertTrue(top is HeradicMenuScreen)
        press(NewButton.NB_ENTER) // 5 x 189 -> 190
        Game.instance.popScreen()
        // The join takes 5 of the 6, leaving one 189 and one 190.
        assertEquals(1, mc.countItem(189))
        assertEquals(1, mc.countItem(190))
        press(NewButton.NB_DOWN, NewButton.NB_ENTER) // 3 x 190 needed: refused, nothing taken
        Game.instance.popScreen()
        assertEquals(1, mc.countItem(190))
        assertEquals(0, mc.countItem(191))
        // Splitting the single 190 adds 5 to the one 189 left, making 6.
        press(NewButton.NB_DOWN, NewButton.NB_ENTER) // 190 -> 5 x 189
        assertEquals(6, mc.countItem(189))
        assertEquals(0, mc.countItem(190))
    }

    @Test
    fun theTileCharmTogglesTheSkinAndTheTalentStoneIsUsedUp() {
        val mc = fresh("图块切换符")
        // Starting from skin 3, the charm switches to 2 and back to 3.
        Settings.tilesetSkin = 3
        useFirstOther()
        assertEquals(2, Settings.tilesetSkin)
        useFirstOther()
        assertEquals(3, Settings.tilesetSkin)
        // The charm is dropped so the stone becomes the first item of the page.
        mc.force_drop(mc.inventory[0])
        mc.force_give(Item.generateItem(id("天赋石"), -1))
        useFirstOther()
        assertTrue(top is ChooseSecondTalentScreen)
        assertFalse(mc.have(id("天赋石")))
    }
}
