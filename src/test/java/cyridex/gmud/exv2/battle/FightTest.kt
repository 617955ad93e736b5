package cyridex.gmud.exv2.battle

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import com.badlogic.gdx.backends.headless.HeadlessApplication
import cyridex.gmud.exv2.GameHarness
import cyridex.gmud.exv2.GameOverScreen
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.MapScreen
import cyridex.gmud.exv2.blgframework.CScreen
import cyridex.gmud.exv2.ui.NpcMenuScreen
import cyridex.gmud.exv2.ui.TalkingScreen
import cyridex.gmud.exv2.ui.WinScreen
import cyridex.gmud.exv2.ui.core.YesNoScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 17: fight 流氓 (NPC 13) from its menu; the player attacks until the battle is over. */
class FightTest {

    private val game get() = GameHarness.game
    private val views = ArrayList<String>()

    /** Runs frames, attacking whenever the player is asked, until [done] or a bound. */
    private fun play(done: (CScreen) -> Boolean): CScreen {
        repeat(20_000) {
            (Gdx.app as HeadlessApplication).executeRunnables()
            val s = game.currentScreen
            if (done(s)) return s
            if (s is ViewScreen) views += s.str
            when (s) {
                // The cursor starts on 攻击.
                is ControlScreen -> press(s, Input.Keys.ENTER)
                // Spare the beaten foe.
                is YesNoScreen -> press(s, Input.Keys.ESCAPE)
                else -> s.update(0.5f)
            }
        }
        throw AssertionError("the fight did not end: " + game.scene.map { it::class.simpleName })
    }

    private fun press(s: CScreen, key: Int) {
        s.onKeyDown(key)
        s.onKeyUp(key)
    }

    private fun fight(): CScreen {
        val menu = NpcMenuScreen(13).apply { pushToGame() }
        // 交谈, 查看, 战斗
        press(menu, Input.Keys.DOWN)
        press(menu, Input.Keys.DOWN)
        press(menu, Input.Keys.ENTER)
        assertTrue(game.scene.any { it is BattleScreen })
        return play { it is WinScreen || it is TalkingScreen || it is MapScreen }
    }

    @Test
    fun aWonFightShowsTheLootAndALostOneEndsTheGame() {
        // CreatingScreen's Room().afterProcess() fills the empty equipment slots of a new hero.
        val mc = GameHarness.freshMc().apply { rectify_equipments() }
        // Enough life to outlast the foe.
        mc.maxhp_bouns = 5000
        mc.refresh()
        // The hero dodges every blow (talent 2052), so each of the foe's strikes meets a dodge line.
        mc.secondTalent = 2052
        val gold = mc.gold
        var end = fight()
        assertTrue(game.scene.map { it::class.simpleName }.toString(), end is WinScreen)
        // The unarmed hero and foe: no move names a weapon (the empty one reads 无).
        assertFalse(views.toString(), views.any { Regex("(挥动|手中|的)无").containsMatchIn(it) })
        // Their fists and palms bruise or hurt within: no hit ends in a cut or a stab.
        assertFalse(views.toString(), views.any { Regex("划破|划出|割出|削下|砍出|砍断|刺破|刺出|刺入|刺得|刺中|穿胸|窟窿").containsMatchIn(it) })
        // A strike ends on a body part; the next line is its result, a dodge or a parry, told by their words.
        val strike = Regex("(胸前|后背|左臂|右臂|左手|右手|左脚|右脚|头部|小腹|左肩|右肩|裆部|臀部)$")
        val outcome = Regex("结果|躲开|闪开|避开|落了空|挡开|架开|格开|架住")
        views.filterIndexed { i, v -> i == 0 || v != views[i - 1] }.zipWithNext()
            .filter { strike.containsMatchIn(it.first) }
            .forEach { assertTrue(it.toString(), outcome.containsMatchIn(it.second)) }
        assertEquals(gold + Gmud.getNpc(13).gold, Gmud.mc.gold)
        // Closing the win screen leaves the map alone on the stack.
        press(end, Input.Keys.ESCAPE)
        (Gdx.app as HeadlessApplication).executeRunnables()
        assertEquals(listOf(MapScreen::class), game.scene.map { it::class })
        assertEquals(null, BattleScreen.session)

        GameHarness.freshMc().apply { rectify_equipments(); fame = 0; sp = 1 }
        end = fight()
        assertTrue(end is TalkingScreen)
        assertTrue(TalkingScreen.ts is GameOverScreen)
    }
}
