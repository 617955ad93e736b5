/*
 * Drives a whole fight against the final foe and checks the ending sequence that follows. A fresh
 * hero is made strong enough to win: huge exp, four skills at 400 and 50000 bonus max hp. The test
 * faces the NPC, picks 战斗 from its menu, then loops frames. Each frame runs posted runnables,
 * presses ENTER on every command prompt and updates any other screen, until FinishScreen is on
 * top. The ending then saves through YesNoScreen and returns to the title with the playthrough
 * count at 1. The @After resets that count for other tests.
 */
package cyridex.gmud.exv2.battle

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input.Keys
import com.badlogic.gdx.backends.headless.HeadlessApplication
import cyridex.gmud.exv2.Direction
import cyridex.gmud.exv2.GameHarness
import cyridex.gmud.exv2.MapScreen
import cyridex.gmud.exv2.Settings
import cyridex.gmud.exv2.ui.FinishScreen
import cyridex.gmud.exv2.ui.NpcMenuScreen
import cyridex.gmud.exv2.ui.StartScreen
import cyridex.gmud.exv2.ui.core.YesNoScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 20: beating 我是谁 (NPC 124) in 树林 (map 4) ends the game with FinishScreen. */
class EndingTest {

    private val game get() = GameHarness.game

    /**
     * The screen is read once, so both key events go to the screen that was on top before the
     * press.
     */
    private fun press(key: Int) {
        val s = game.currentScreen
        s.onKeyDown(key)
        s.onKeyUp(key)
    }

    @After
    fun forgetTheClearedGame() {
        Settings.NotSettings.maxSyuume = 0
    }

    @Test
    fun beatingALastFoeShowsTheEndingWhoseSaveStartsTheNextPlaythrough() {
        GameHarness.freshMc().apply {
            rectify_equipments()
            exp = 9_999_999
            listOf(0, 1, 7, 8).forEach { setSkill(it, 400) }
            maxhp_bouns = 50_000
            refresh()
        }
        // A first playthrough: the title screen offers no other.
        assertEquals(0, Settings.NotSettings.maxSyuume)
        // 我是谁 stands north of (4, 4); 交谈, 查看, 战斗.
        MapScreen.instance.jumpTo(4, 4, 4, Direction.UP)
        press(Keys.ENTER)
        assertTrue(game.currentScreen is NpcMenuScreen)
        listOf(Keys.DOWN, Keys.DOWN, Keys.ENTER).forEach(::press)
        var n = 0
        // The 20000-frame bound turns a fight that never ends into a failed assert, whose message
        // lists the scene stack.
        while (game.currentScreen !is FinishScreen && n++ < 20_000) {
            (Gdx.app as HeadlessApplication).executeRunnables()
            val s = game.currentScreen
            if (s is ControlScreen) press(Keys.ENTER) else s.update(0.5f)
        }
        assertTrue(game.scene.map { it::class.simpleName }.toString(), game.currentScreen is FinishScreen)
        // Confirms that the battle just won was the one against NPC 124.
        assertEquals(124, BattleScreen.bossid)
        // The ending, the rating and the epilogue lead to the save question; 是 saves.
        repeat(3) { press(Keys.ENTER) }
        assertTrue(game.currentScreen is YesNoScreen)
        press(Keys.ENTER)
        // The save sets the newgame flag and raises the playthrough count that the title screen
        // reads.
        assertTrue(Settings.prefs.getBoolean("newgame"))
        assertEquals(1, Settings.NotSettings.maxSyuume)
        assertTrue(game.currentScreen is StartScreen)
    }
}
