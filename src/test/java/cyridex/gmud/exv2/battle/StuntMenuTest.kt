package cyridex.gmud.exv2.battle

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import com.badlogic.gdx.backends.headless.HeadlessApplication
import cyridex.gmud.exv2.GameHarness
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.blgframework.CScreen
import cyridex.gmud.exv2.battle.proc.StuntScreen
import cyridex.gmud.exv2.ui.NpcMenuScreen
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 17, stunts: a new hero fights 流氓 (NPC 13) and casts 劈石破玉 (scripted stunt 125) from 绝招. */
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
        val mc = GameHarness.freshMc().apply { rectify_equipments(); maxhp_bouns = 5000; refresh() }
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
        stunts.cursor = stunts.buttons.indexOfFirst { it.s == "劈石破玉" }
        press(stunts, Input.Keys.ENTER)
        shown.clear()
        untilAsked()
        assertTrue(shown.toString(), shown[0].startsWith(mc.name + "聚气凝神，大喝一声"))
        assertTrue(shown.toString(), shown.any { "【劈石破玉2/2】" in it })
    }
}
