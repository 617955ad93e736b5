package cyridex.gmud.exv2.expand.minigame

import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.GameHarness
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.ui.core.NewButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MiniGamesTest {

    private fun rows(q: Q2048Screen) = (0 until 4).map { r -> (0 until 4).map { c -> q.board[c, r] } }

    /** A started 2048 board holding [r]; no tile is spawned before the move. */
    private fun board(vararg r: List<Int>) = Q2048Screen().apply {
        isStart = true
        r.forEachIndexed { y, row -> row.forEachIndexed { x, v -> board[x, y] = v } }
    }

    @Test
    fun movesOf2048MergeEqualNeighboursOnceAndSpawnATile() {
        GameHarness.game
        GameHarness.freshMc()
        val q = board(listOf(2, 2, 2, 2), listOf(4, 4, 8, 0), listOf(2, 0, 2, 4), listOf(0, 0, 0, 0))
        q.onButtonClick(NewButton.NB_LEFT)
        val after = rows(q)
        // The new tile may land on any cell left empty, so only the moved cells are compared.
        assertEquals(listOf(4, 4), after[0].take(2))
        assertEquals(listOf(8, 8), after[1].take(2))
        assertEquals(listOf(4, 4), after[2].take(2))
        // One new tile, a 2 or a 4.
        val spawned = after.flatten().sum() - (8 + 16 + 8)
        assertTrue(spawned == 2 || spawned == 4)
        // The score is the sum of tiles above 2.
        assertTrue(q.score >= 32)
        val q2 = board(listOf(2, 2, 2, 0), listOf(0, 0, 0, 0), listOf(0, 0, 0, 0), listOf(0, 0, 0, 2))
        q2.onButtonClick(NewButton.NB_RIGHT)
        assertEquals(listOf(2, 4), rows(q2)[0].drop(2))
        val q3 = board(listOf(2, 0, 0, 0), listOf(2, 0, 0, 0), listOf(4, 0, 0, 0), listOf(4, 0, 0, 0))
        q3.onButtonClick(NewButton.NB_DOWN)
        assertEquals(listOf(4, 8), rows(q3).map { it[0] }.drop(2))
        // The last pair of a row merges too and leaves its far cell empty (or spawned on).
        val q4 = board(listOf(2, 8, 4, 4), listOf(0, 0, 0, 0), listOf(0, 0, 0, 0), listOf(0, 0, 0, 0))
        q4.onButtonClick(NewButton.NB_LEFT)
        assertEquals(listOf(2, 8, 8), rows(q4)[0].take(3))
        assertTrue(rows(q4).flatten().sum() - 18 in listOf(2, 4))
        // Enter starts a new game with two tiles.
        val fresh = Q2048Screen()
        fresh.onButtonClick(NewButton.NB_ENTER)
        assertEquals(2, rows(fresh).flatten().count { it > 0 })
    }

    @Test
    fun a2048MoveThatChangesNothingSpawnsNothingAndAFullBoardEndsTheGame() {
        GameHarness.game
        GameHarness.freshMc()
        val q = board(listOf(2, 4, 0, 0), listOf(0, 0, 0, 0), listOf(0, 0, 0, 0), listOf(0, 0, 0, 0))
        // As after the last spawn: the board is what undoBoard holds.
        q.undoBoard.clonefrom(q.board)
        val before = rows(q)
        q.onButtonClick(NewButton.NB_LEFT)
        assertEquals(before, rows(q))
        val full = board(*Array(4) { r -> (0 until 4).map { c -> if ((r + c) % 2 == 0) 2 else 4 } })
        Game.data.q2048_sum = 0
        full.onButtonClick(NewButton.NB_UP)
        // Nothing merged and no cell is empty: the game ends and its score (only 4s count) is kept.
        assertEquals(32, Game.data.q2048_sum)
    }

    @Test
    fun dancingScoresAPressOnTheTargetAndMissesEndTheRun() {
        GameHarness.game
        val mc = GameHarness.freshMc()
        mc.faction = 7
        Game.data.dancing_sum = 49990
        Game.data.dancing_best = 0
        val d = DancingScreen()
        d.pushToGame()
        // The first arrow starts in the centre, 48 from its target, and moves 1 per update.
        repeat(48) { d.update(0f) }
        NewButton.values().take(4).forEach { d.onButtonClick(it) }
        assertEquals(75, Game.data.dancing_best) // a perfect hit
        // Unpressed arrows run past the targets, 5 per miss; past 30 the run ends.
        var n = 0
        while (Game.instance.scene.contains(d) && n++ < 100000) d.update(0.05f)
        assertFalse(Game.instance.scene.contains(d))
        assertTrue(Game.data.dancing_sum > 50000)
        // faction 7 with more than 50000 in total learns skill 46, 凌波微步, a 轻功.
        assertEquals(1, mc.getSkill(46))
        assertEquals("凌波微步", Gmud.skill[46].name)
        mc.use(46)
        assertEquals(46, mc.skillsckd[2])
    }
}
