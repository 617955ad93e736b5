package cyridex.gmud.exv2.battle

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import com.badlogic.gdx.backends.headless.HeadlessApplication
import cyridex.gmud.exv2.GameHarness
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.blgframework.CScreen
import cyridex.gmud.exv2.battle.proc.StuntScreen
import cyridex.gmud.exv2.ui.NpcMenuScreen
import cyridex.gmud.exv2.ui.TradeScreen
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Job 17, stunts: a new hero buys a 钢刀 from 杂货铺老板 (NPC 37), fights 流氓 (NPC 13) and casts
 * 天循两仪 (scripted stunt 120, needs a blade) from 绝招.
 */
class StuntMenuTest {

    private val game get() = GameHarness.game

    private fun press(s: CScreen, key: Int) {
        s.onKeyDown(key)
        s.onKeyUp(key)
    }

    /** The battle texts shown so far. */
    private val shown = ArrayList<String>()

    /** Runs frames until the player is asked for a command and is not stunned (a stunned turn is spent). */
    private fun untilAsked(): ControlScreen {
        repeat(20_000) {
            (Gdx.app as HeadlessApplication).executeRunnables()
            val s = game.currentScreen
            if (s is ControlScreen && Gmud.mc.dz > 0) press(s, Input.Keys.ENTER)
            else if (s is ControlScreen) return s
            if (s is ViewScreen && shown.lastOrNull() !== s.str) shown.add(s.str)
            s.update(0.5f)
        }
        throw AssertionError("the hero was not asked: " + game.scene.map { it::class.simpleName })
    }

    @Test
    fun theHeroCastsAScriptedStuntFromTheStuntMenu() {
        val mc = GameHarness.freshMc().apply { rectify_equipments(); gold = 1000; maxhp_bouns = 5000; refresh() }
        // 交谈, 查看, 交易
        val store = NpcMenuScreen(37).apply { pushToGame() }
        press(store, Input.Keys.DOWN)
        press(store, Input.Keys.DOWN)
        press(store, Input.Keys.ENTER)
        val shop = game.currentScreen as TradeScreen
        val blade = Gmud.findItem("钢刀")!!.id
        shop.cursor = Gmud.getNpc(37).sells.indexOf(blade)
        press(shop, Input.Keys.ENTER)
        game.popToRootScreen()
        // A bought weapon may come with a quality prefix (精良的钢刀).
        mc.equipAt(mc.inventory.indexOfFirst { it.id == blade })
        val menu = NpcMenuScreen(13).apply { pushToGame() }
        // 交谈, 查看, 战斗
        press(menu, Input.Keys.DOWN)
        press(menu, Input.Keys.DOWN)
        press(menu, Input.Keys.ENTER)
        // 攻击, 绝招
        val control = untilAsked()
        press(control, Input.Keys.DOWN)
        press(control, Input.Keys.ENTER)
        val stunts = game.currentScreen as StuntScreen
        stunts.cursor = stunts.buttons.indexOfFirst { it.s == "天循两仪" }
        press(stunts, Input.Keys.ENTER)
        shown.clear()
        untilAsked()
        assertTrue(shown.toString(), shown[0].endsWith("急攻流氓要害！"))
        assertTrue(shown.toString(), shown.any { "【天循两仪2/2】" in it })
    }
}
