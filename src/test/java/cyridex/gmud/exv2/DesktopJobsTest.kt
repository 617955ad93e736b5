package cyridex.gmud.exv2

import com.badlogic.gdx.Application
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import com.badlogic.gdx.Input.Keys
import com.badlogic.gdx.backends.headless.mock.input.MockInput
import cyridex.gmud.exv2.adapter.BLGGraphics
import cyridex.gmud.exv2.blgframework.CScreen
import cyridex.gmud.exv2.data.GSON
import cyridex.gmud.exv2.data.GmudMap
import cyridex.gmud.exv2.data.Item
import cyridex.gmud.exv2.data.SaveData
import cyridex.gmud.exv2.data.Skill
import cyridex.gmud.exv2.expand.AboutMenuScreen
import cyridex.gmud.exv2.expand.BigEventScreen
import cyridex.gmud.exv2.expand.ChooseModeScreen
import cyridex.gmud.exv2.expand.ChooseSecondTalentScreen
import cyridex.gmud.exv2.expand.DesUtils
import cyridex.gmud.exv2.expand.FlyingScreen
import cyridex.gmud.exv2.expand.GeneralMenuScreen
import cyridex.gmud.exv2.expand.HeradicMenuScreen
import cyridex.gmud.exv2.expand.InventoryScreen
import cyridex.gmud.exv2.expand.LianYaoHuScreen
import cyridex.gmud.exv2.expand.MoreActionMenuScreen
import cyridex.gmud.exv2.expand.NewSkillScreen
import cyridex.gmud.exv2.expand.SanQingFuBiScreen
import cyridex.gmud.exv2.expand.ShennongdingScreen
import cyridex.gmud.exv2.ui.ActionScreen
import cyridex.gmud.exv2.ui.AdsMenuScreen
import cyridex.gmud.exv2.ui.CreatingScreen
import cyridex.gmud.exv2.ui.InnerMenuScreen
import cyridex.gmud.exv2.ui.MainMenuScreen
import cyridex.gmud.exv2.ui.NotificationScreen
import cyridex.gmud.exv2.ui.NpcMenuScreen
import cyridex.gmud.exv2.ui.PracticeMenuScreen
import cyridex.gmud.exv2.ui.SettingScreen
import cyridex.gmud.exv2.ui.SimpleNotificationScreen
import cyridex.gmud.exv2.ui.SittingScreen
import cyridex.gmud.exv2.ui.StartScreen
import cyridex.gmud.exv2.ui.StatusScreen
import cyridex.gmud.exv2.ui.SysMenuScreen
import cyridex.gmud.exv2.ui.core.YesNoScreen
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import java.lang.reflect.Proxy
import java.util.ArrayDeque
import kotlin.reflect.KClass

/**
 * The desktop game's jobs 1, 3–11 played through the screens as a player does: keys go in through
 * the game's input processor, and each frame runs the top screen's render (update) as Game.render.
 */
class DesktopJobsTest {

    companion object {
        private lateinit var app: Application
        private var exits = 0
        private val answers = ArrayDeque<String>()
        private val game: Game get() = GameHarness.game

        @BeforeClass
        @JvmStatic
        fun start() {
            game
            app = Gdx.app
            // Screens need a graphical app; exit() only counts here.
            Gdx.app = Proxy.newProxyInstance(Application::class.java.classLoader, arrayOf(Application::class.java)) { _, m, args ->
                when (m.name) {
                    "getType" -> Application.ApplicationType.Desktop
                    "exit" -> { exits++; null }
                    else -> m.invoke(app, *(args ?: emptyArray()))
                }
            } as Application
            // Text input answers from the queue, or cancels.
            Gdx.input = object : MockInput() {
                override fun getTextInput(l: Input.TextInputListener, title: String?, text: String?, hint: String?) {
                    answers.poll()?.let { l.input(it) } ?: l.canceled()
                }
            }
        }

        @AfterClass
        @JvmStatic
        fun stop() {
            Gdx.app = app
        }
    }

    private val top: CScreen get() = game.currentScreen

    private fun press(vararg keys: Int) = keys.forEach {
        game.input.keyDown(it)
        game.input.keyUp(it)
    }

    private fun down(n: Int) = repeat(n) { press(Keys.DOWN) }

    /** Moves the cursor n entries down from the first and chooses that entry. */
    private fun choose(n: Int) {
        down(n)
        press(Keys.ENTER)
    }

    private fun frame(seconds: Float = 0.25f) = top.render(seconds)

    private fun scene(): List<KClass<*>> = game.scene.map { it::class }

    private fun assertTop(c: KClass<*>) = assertEquals(c, top::class)

    private fun item(name: String) = Item.generateItem(Gmud.findItem(name)!!.id, -1)

    /** A hero standing on map 1 at (x, y) with nothing over the map. */
    private fun onMap(x: Int = 9, y: Int = 7) = GameHarness.freshMc().also {
        game.popToRootScreen()
        it.hp = it.getAttr(10)
        MapScreen.instance.jumpTo(1, x, y, Direction.DOWN)
    }

    /** From the map: ENTER on a free cell opens the main menu, where entry n is chosen. */
    private fun mainMenu(n: Int) {
        press(Keys.ENTER)
        assertTop(MainMenuScreen::class)
        // The main menu is one screen for the whole game and keeps its cursor.
        MainMenuScreen.instance.cursor = 0
        choose(n)
    }

    @Test
    fun job1_newGameFromTheTitleScreenIsSavedStandingOnMap1() {
        Settings.prefs.remove(GameConstants.SAVE_PATH)
        Settings.prefs.remove("newgame")
        game.restart()
        // One title screen over the map.
        assertEquals(listOf(MapScreen::class, StartScreen::class), scene())
        press(Keys.ENTER, Keys.H, Keys.E, Keys.R, Keys.O, Keys.ENTER)
        assertTop(ChooseModeScreen::class)
        choose(1)
        assertTop(CreatingScreen::class)
        // 臂力 up with no free point: starting is refused.
        press(Keys.RIGHT)
        choose(7)
        assertTop(SimpleNotificationScreen::class)
        frame(1f)
        assertTop(CreatingScreen::class)
        // 臂力 19, 敏捷 21, 性别 女, start, 是.
        repeat(7) { press(Keys.UP) }
        press(Keys.LEFT, Keys.LEFT, Keys.DOWN, Keys.RIGHT)
        down(5)
        press(Keys.RIGHT)
        choose(1)
        assertTrue(top is YesNoScreen)
        press(Keys.ENTER)

        assertEquals(listOf(MapScreen::class), scene())
        val mc = Gmud.mc
        assertEquals(listOf("hero", 19, 21, 20, 20, 1), listOf(mc.name, mc.str, mc.agi, mc.wxg, mc.bon, mc.sex))
        assertEquals(listOf(1, 9, 7), listOf(MapScreen.getMapid(), MainCharTile.absX(), MainCharTile.absY()))
        assertFalse(Settings.prefs.getBoolean("newgame", true))
        val save = GSON.fromJson(DesUtils().decrypt(Settings.prefs.getString(GameConstants.SAVE_PATH)), SaveData::class.java)
        assertEquals("hero", save.mc.name)
    }

    @Test
    fun job3_theHeroWalksStopsAtBlockedCellsActsOnCellsAndChangesMapAtExits() {
        onMap(12, 7)
        val map = MapScreen.instance
        assertEquals(GmudMap.MP_UNWALKABLE, map.map.getWalkable(13, 7))
        press(Keys.RIGHT)
        frame()
        assertEquals(listOf(12, 7, Direction.RIGHT), listOf(map.heroX, map.heroY, MainCharTile.instance.currentDirection))
        press(Keys.LEFT)
        frame()
        assertEquals(listOf(11, 7), listOf(map.heroX, map.heroY))

        // An NPC stands west of (7, 7): walking into him opens his menu.
        map.jumpTo(1, 7, 7, Direction.DOWN)
        press(Keys.LEFT)
        assertTop(NpcMenuScreen::class)
        assertEquals(listOf(6, 7), MapScreen.npcPlace!!.let { listOf(it.x, it.y) })
        game.popToRootScreen()
        // An event cell and a script cell north of the hero run theirs.
        for (x in listOf(8, 13)) {
            map.jumpTo(1, x, 3, Direction.UP)
            assertTrue(map.map.getWalkable(x, 2) in listOf(GmudMap.MP_EVENT, GmudMap.MP_SIMPLESCRIPT))
            press(Keys.UP)
            assertNotEquals(MapScreen::class, top::class)
            game.popToRootScreen()
        }
        // The exit at (0, 9) leads to the map its cell names.
        map.jumpTo(1, 1, 9, Direction.DOWN)
        val target = map.map.getEvent(0, 9)
        press(Keys.LEFT)
        frame()
        assertEquals(listOf(target / 1_000_000, target / 1_000 % 1_000, target % 1_000),
                listOf(MapScreen.getMapid(), map.heroX, map.heroY))
    }

    @Test
    fun job4_theStatusPagesTurnBothWaysAndCloseBackToTheMenu() {
        val mc = onMap().also { it.name = "看状态的七个字"; it.showTitle = true }
        mc.give(Item.generateItem(506, -1))
        mc.equipAt(mc.inventory.size - 1)
        mainMenu(0)
        val status = top as StatusScreen
        assertTrue(status.pageText().startsWith("姓名：看状态"))
        // With a 7-character name and a title shown, no line wraps in the box (182 px of text).
        assertEquals(status.pageText(), BLGGraphics.splitString(status.pageText(), FontSize.FT_12PX, 182))
        press(Keys.RIGHT)
        assertTrue(status.pageText().startsWith("膂力："))
        press(Keys.LEFT, Keys.LEFT)
        assertTrue(status.pageText().startsWith("杀NPC数："))
        press(Keys.ENTER)
        assertTop(MainMenuScreen::class)
    }

    @Test
    fun job5_inventoryEatsHealsEquipsDropsAndOpensTheSpecialItemsScreens() {
        val mc = onMap()
        listOf("包子", "金创药", "长剑", "布衣").forEach { mc.give(item(it)) }
        mc.food = 10
        mc.hp = 1
        mainMenu(1)
        assertTop(InventoryScreen::class)
        // 食物: the bun is eaten, and the emptied page falls back to the kinds.
        press(Keys.ENTER, Keys.ENTER)
        assertEquals(10 + Gmud.findItem("包子")!!.a3, mc.food)
        // 药物: the medicine heals.
        press(Keys.DOWN, Keys.ENTER, Keys.ENTER)
        assertTrue(mc.hp > 1)
        assertEquals(listOf("长剑", "布衣"), mc.inventory.map { it.name })
        // 武器: equip, then unequip.
        press(Keys.DOWN, Keys.DOWN, Keys.ENTER, Keys.ENTER)
        assertSame(mc.inventory[0], mc.getAttackItem())
        press(Keys.ENTER, Keys.ESCAPE)
        assertFalse(mc.inventory[0].equiping)
        // 丢弃: the first droppable item goes.
        down(4)
        press(Keys.ENTER, Keys.ENTER)
        assertEquals(listOf("布衣"), mc.inventory.map { it.name })

        // 其他: each special item opens its screen.
        mapOf("三清符笔" to SanQingFuBiScreen::class, "符文匣" to HeradicMenuScreen::class,
                "炼药壶" to LianYaoHuScreen::class, "神农鼎" to ShennongdingScreen::class,
                "百宝袋" to GeneralMenuScreen::class,
                "长方形石板" to ChooseSecondTalentScreen::class, "天赋石" to ChooseSecondTalentScreen::class
        ).forEach { (name, screen) ->
            onMap().give(item(name))
            mainMenu(1)
            repeat(5) { press(Keys.DOWN) }
            press(Keys.ENTER, Keys.ENTER)
            assertTrue(name, screen.isInstance(top))
        }
    }

    @Test
    fun job6_skillsAreListedByKindAndEquippedAndUnequipped() {
        val mc = onMap()
        mc.setSkill(1, 10)
        mc.setSkill(13, 10)
        mc.setSkill(2, 10)
        // A fist skill parries while no parry skill is equipped.
        mc.skillsckd[4] = 1
        mainMenu(2)
        assertTop(NewSkillScreen::class)
        // 拳脚 lists 基本拳脚 and 八卦游身掌; the second is equipped and takes over the parry.
        press(Keys.ENTER, Keys.DOWN, Keys.ENTER)
        assertEquals(13, mc.skillsckd[0])
        assertEquals(13, mc.skillsckd[4])
        press(Keys.ENTER)
        assertEquals(-1, mc.skillsckd[0])
        // 兵刃 holds 基本剑法.
        press(Keys.ESCAPE, Keys.DOWN, Keys.ENTER, Keys.ENTER)
        assertEquals(2, mc.skillsckd[1])
    }

    @Test
    fun job7_meditationRaisesMaxFpUpToTheForceLimitAndAdsStaysWithinIt() {
        onMap()
        mainMenu(3)
        choose(0)
        assertTop(InnerMenuScreen::class)
        // No force skill: no meditation.
        choose(0)
        frame()
        assertTop(NotificationScreen::class)

        val mc = onMap()
        mc.setSkill(0, 10)
        mc.skillsckd[3] = 0
        mainMenu(3)
        choose(0)
        choose(0)
        repeat(5) { frame() }
        assertTop(SittingScreen::class)
        assertTrue(mc.maxfp in 1..mc.maxfpLimit)
        press(Keys.ENTER)
        assertTop(InnerMenuScreen::class)
        // 加力: the maximum is half the force level, and it stops at 0.
        choose(2)
        assertTop(AdsMenuScreen::class)
        choose(6)
        assertEquals(5, mc.ads)
        repeat(6) { press(Keys.UP) }
        press(Keys.ENTER)
        assertEquals(5, mc.ads)
        down(4)
        press(Keys.ENTER)
        assertEquals(0, mc.ads)
    }

    @Test
    fun job8_practiceRaisesAnEquippedSkillUpToItsBasicSkill() {
        val mc = onMap()
        val basic = Skill.getBasicSkill(11)
        mc.setSkill(basic, 1)
        mc.setSkill(11, 0)
        mc.skillsckd[1] = 11
        mc.sp = 100
        mainMenu(3)
        choose(1)
        assertTop(PracticeMenuScreen::class)
        press(Keys.ENTER)
        assertEquals(1, mc.getBaseSkillLvl(11))
        assertEquals(90, mc.sp)
        game.popScreen()
        // At the level of its basic skill it goes no further.
        press(Keys.ENTER)
        assertEquals(1, mc.getBaseSkillLvl(11))
        assertEquals(90, mc.sp)
    }

    @Test
    fun job9_theHeroSavesAFlyPointAndFliesBackToIt() {
        val mc = onMap(12, 7)
        mc.setSkill(7, 20)
        mc.food = 100
        mc.drink = 100
        mainMenu(3)
        choose(2)
        assertTop(FlyingScreen::class)
        choose(0)
        frame(1f)
        assertEquals(1, game.data.fp.size)
        game.popToRootScreen()

        MapScreen.instance.jumpTo(1, 9, 7, Direction.DOWN)
        mainMenu(3)
        choose(2)
        choose(1)
        assertEquals(listOf(MapScreen::class), scene())
        assertEquals(listOf(1, 12, 7), listOf(MapScreen.getMapid(), MainCharTile.absX(), MainCharTile.absY()))
        assertEquals(listOf(70, 70), listOf(mc.food, mc.drink))
    }

    @Test
    fun job10_moreActionsRenameToggleTheTitleChooseATalentAndClearFlyPoints() {
        val mc = onMap()
        mc.talent = 0
        game.data.addfp(1, 9, 7, Direction.DOWN)
        mainMenu(3)
        choose(3)
        assertTop(MoreActionMenuScreen::class)
        // 整理轻功列表 → 清空全部记录
        choose(0)
        choose(0)
        assertTrue(game.data.fp.isEmpty())
        frame(1f)
        // 更改角色姓名: too long a name is refused.
        answers.add("八个字的名字太长")
        choose(1)
        assertEquals("测试", mc.name)
        game.popToRootScreen()
        mainMenu(3)
        choose(3)
        answers.add("新名")
        choose(1)
        assertEquals("新名", mc.name)
        game.popToRootScreen()
        // 回放上一次战斗 with no battle, 开关称号显示, 选择天赋.
        cyridex.gmud.exv2.battle.BattleScreen.localRecord = null
        mainMenu(3)
        choose(3)
        choose(2)
        assertTop(NotificationScreen::class)
        frame(1f)
        val shown = mc.showTitle
        choose(1)
        assertEquals(!shown, mc.showTitle)
        frame(1f)
        choose(1)
        assertTop(ChooseSecondTalentScreen::class)
        press(Keys.ENTER)
        assertTrue(mc.talent > 0)
        assertEquals(listOf(MapScreen::class), scene())
    }

    @Test
    fun job11_systemMenuKeepsSettingsShowsAboutSavesAndQuits() {
        onMap()
        Settings.autoAddFlyPoint = false
        mainMenu(4)
        assertTop(SysMenuScreen::class)
        choose(0)
        assertTop(SettingScreen::class)
        down(8)
        press(Keys.RIGHT)
        assertTrue(Settings.autoAddFlyPoint)
        assertTrue(Settings.prefs.getBoolean("自动添加轻功点"))
        press(Keys.ESCAPE)
        // With it on, an exit adds the arrival as a fly point.
        game.popToRootScreen()
        game.data.fp.clear()
        MapScreen.instance.jumpTo(1, 1, 9, Direction.LEFT)
        press(Keys.LEFT)
        frame()
        assertEquals(listOf(MapScreen.getMapid()), game.data.fp.map { it.map })
        Settings.autoAddFlyPoint = false

        onMap().name = "存档者"
        Settings.prefs.putBoolean("newgame", true)
        mainMenu(4)
        choose(1)
        assertTop(AboutMenuScreen::class)
        choose(0)
        assertTop(BigEventScreen::class)
        game.popToRootScreen()
        mainMenu(4)
        choose(2)
        frame(1f)
        assertTop(NotificationScreen::class)
        assertFalse(Settings.prefs.getBoolean("newgame", true))
        val save = GSON.fromJson(DesUtils().decrypt(Settings.prefs.getString(GameConstants.SAVE_PATH)), SaveData::class.java)
        assertEquals("存档者", save.mc.name)
        game.popToRootScreen()
        mainMenu(4)
        val before = exits
        choose(3)
        assertEquals(before + 1, exits)
    }
}
