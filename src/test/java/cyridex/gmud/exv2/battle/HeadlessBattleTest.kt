/*
 * Runs two AI battles at once on a two-thread pool, to check that a BattleSession finishes without
 * screens and that each thread sees only its own session. fight sets the static
 * BattleScreen.session, queues BattleStart, then calls next until it returns false. After every
 * stage it asserts that the static still holds this session, so the other thread's session showing
 * up there fails the test. Each result must be over, keep the fighters it was given and name a
 * winner whose opponent's hp or sp is not positive, with some views logged.
 */
package cyridex.gmud.exv2.battle

import com.badlogic.gdx.Application
import com.badlogic.gdx.Gdx
import cyridex.gmud.exv2.GameHarness
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.battle.proc.BattleStart
import cyridex.gmud.exv2.data.Npc
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/** Job 31: a BattleSession between two AI characters runs to its end with no screen. */
class HeadlessBattleTest {

    /** Runs one battle on the calling thread as a verifying server would: stage after stage until eob. */
    private fun fight(p1: Npc, p2: Npc): BattleSession {
        val session = BattleSession(p1, p2)
        BattleScreen.session = session
        session.log = BattleLog.startLog()
        // BattleStart is only queued here; the first next call runs it.
        BattleScreen.setStatus(BattleStart(p1, p2))
        var steps = 0
        // next returns false once the battle is over; the 200000-step bound makes a fight that
        // never ends fail instead of hanging.
        while (session.next()) {
            assertSame("another thread's session leaked into this one", session, BattleScreen.session)
            assertTrue("battle did not end", ++steps < 200_000)
        }
        return session
    }

    @Test
    fun twoNpcsFightToTheEndWhileAnotherThreadFightsItsOwn() {
        GameHarness.game
        // The headless app type is the screenless battle path, and the finally block restores
        // Desktop even when an assert fails.
        GameHarness.appType = Application.ApplicationType.HeadlessDesktop
        val pool = Executors.newFixedThreadPool(2)
        try {
            assertEquals(Application.ApplicationType.HeadlessDesktop, Gdx.app.type)
            val first = pool.submit(Callable { fight(Gmud.getNpc(13), Gmud.getNpc(10)) })
            val second = pool.submit(Callable { fight(Gmud.getNpc(12), Gmud.getNpc(20)) })
            // get blocks until that thread's battle is done and rethrows its failure wrapped in an
            // ExecutionException.
            for ((session, pair) in listOf(first.get() to (13 to 10), second.get() to (12 to 20))) {
                assertTrue(session.eob)
                assertEquals(Gmud.getNpc(pair.first), session.p1)
                assertEquals(Gmud.getNpc(pair.second), session.p2)
                assertTrue(session.status == BattleSession.BATTLE_PLAYER1_WIN || session.status == BattleSession.BATTLE_PLAYER2_WIN)
                // The loser is the side whose hp or sp ran out.
                val loser = if (session.status == BattleSession.BATTLE_PLAYER1_WIN) session.p2 else session.p1
                assertTrue(loser.hp <= 0 || loser.sp <= 0)
                assertNotEquals(0, session.views.size)
            }
        } finally {
            // shutdown lets both worker threads end once their tasks are done.
            pool.shutdown()
            GameHarness.appType = Application.ApplicationType.Desktop
        }
    }
}
