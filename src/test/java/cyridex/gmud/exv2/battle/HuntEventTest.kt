/*
 * Follows the badman event from the naming to the payoff. Talking to 捕快 sets
 * IngameData.huntingBadman and IngameData.badman. The test checks that the named NPC carries flag
 * 4, records the hunt count, clears the stack and picks 战斗 with him, which must install a
 * HuntBattle holder. Frames run as in the other fight tests until an EventScreen or a
 * TalkingScreen is on top. A win must show an EventScreen whose ts is WinScreen, clear the hunting
 * flag and add one to both hunt counters.
 */
package cyridex.gmud.exv2.battle

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import com.badlogic.gdx.backends.headless.HeadlessApplication
import cyridex.gmud.exv2.GameHarness
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.blgframework.CScreen
import cyridex.gmud.exv2.data.IngameData
import cyridex.gmud.exv2.ui.EventScreen
import cyridex.gmud.exv2.ui.NpcMenuScreen
import cyridex.gmud.exv2.ui.TalkingScreen
import cyridex.gmud.exv2.ui.WinScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 20: the badman event: 捕快 names a badman, who is then hunted down in a HuntBattle. */
class HuntEventTest {

    private val game get() = GameHarness.game

    /**
     * Every key in the list goes to the screen s, even if an earlier key pushes a new screen.
     */
    private fun press(s: CScreen, vararg keys: Int) = keys.forEach {
        s.onKeyDown(it)
        s.onKeyUp(it)
    }

    @Test
    fun theConstableNamesABadmanWhoseDefeatPaysTheHunt() {
        val mc = GameHarness.freshMc().apply { rectify_equipments(); maxhp_bouns = 5000; refresh() }
        assertEquals(128, mc.fame)
        // 交谈 with 捕快 (NPC 23).
        press(NpcMenuScreen(23).apply { pushToGame() }, Input.Keys.ENTER)
        assertTrue(IngameData.huntingBadman)
        val badman = Gmud.getNpc(IngameData.badman)
        assertTrue(game.currentScreen is TalkingScreen)
        // A plain badman (templates 184-185) carries flag 4, so his fight is a hunt.
        assertTrue(badman.haveFlag(4))
        // Taken before the fight, so the check at the end is relative to the current count.
        val hunts = IngameData.huntNumber
        game.popToRootScreen()

        // 战斗 with the badman.
        press(NpcMenuScreen(badman.id).apply { pushToGame() }, Input.Keys.DOWN, Input.Keys.DOWN, Input.Keys.ENTER)
        assertTrue(BattleScreen.holder is cyridex.gmud.exv2.battle.proc.holder.HuntBattle)
        var end: CScreen? = null
        for (i in 0 until 20_000) {
            (Gdx.app as HeadlessApplication).executeRunnables()
            val s = game.currentScreen
            // A TalkingScreen here means the fight ended some other way, and the assert after the
            // loop then fails.
            if (s is EventScreen || s is TalkingScreen) { end = s; break }
            if (s is ControlScreen) press(s, Input.Keys.ENTER) else s.update(0.5f)
        }
        assertTrue(end is EventScreen)
        assertTrue(EventScreen.ts is WinScreen)
        assertFalse(IngameData.huntingBadman)
        assertEquals(hunts + 1, IngameData.huntNumber)
        // Expects exactly 1, so it relies on the fresh hero's counter starting at zero.
        assertEquals(1, game.data.stat_hunts)
    }
}
