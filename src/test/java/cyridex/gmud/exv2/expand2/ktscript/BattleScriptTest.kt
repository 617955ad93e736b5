/*
 * Runs single battle scripts on a session between two shipped NPCs and reads the texts they queue
 * as views. started prepares the session as a battle server would: headless app type, a fresh log,
 * BattleStart executed and its queued stages cleared, so drain only runs what the script under
 * test pushes. end clears the static session and restores the desktop app type after each test.
 */
package cyridex.gmud.exv2.expand2.ktscript

import com.badlogic.gdx.Application
import cyridex.gmud.exv2.GameHarness
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.battle.BattleLog
import cyridex.gmud.exv2.battle.BattleScreen
import cyridex.gmud.exv2.battle.BattleSession
import cyridex.gmud.exv2.battle.proc.BattleStart
import cyridex.gmud.exv2.battle.proc.StuntScreen
import cyridex.gmud.exv2.battle.proc.expand.CastContext
import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.data.StuntData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test

class BattleScriptTest {

    @After
    fun end() {
        BattleScreen.session = null
        GameHarness.appType = Application.ApplicationType.Desktop
    }

    /** A started session between two shipped NPCs, its stage stack emptied, run as a battle server runs it. */
    private fun started(): BattleSession {
        GameHarness.game
        GameHarness.appType = Application.ApplicationType.HeadlessDesktop
        // Other tests fight these NPCs too: start them whole.
        val session = BattleSession(Gmud.getNpc(13).apply { refresh() }, Gmud.getNpc(10).apply { refresh() })
        BattleScreen.session = session
        session.log = BattleLog.startLog()
        BattleStart(session.p1, session.p2).execute()
        session.stack.clear()
        return session
    }

    /** Runs the queued stages; returns the texts shown meanwhile. */
    private fun drain(session: BattleSession): List<String> {
        // The view count before draining, so only texts added by these stages are returned.
        val from = session.views.size
        // Stops when the stack is empty or next returns false, whichever comes first.
        while (session.stack.isNotEmpty() && session.next()) Unit
        return session.views.drop(from).map { it.str }
    }

    @Test
    fun s125StrikesTwiceInOrderAfterItsDebuff() {
        val s = started()
        val attr19 = s.p2.getAttr(19)
        // s125 is reached by reflection with its parameter types and invoked on the BattleScript
        // object.
        BattleScript.javaClass.getDeclaredMethod("s125", Npc::class.java, Npc::class.java, CastContext::class.java)
            .invoke(BattleScript, s.p1, s.p2, CastContext())
        assertEquals(3, s.p2.getBuff(125))
        // The debuff lowers attribute 19 by 15 and sets buff 125 to 3 before any strike is
        // drained.
        assertEquals(attr19 - 15, s.p2.getAttr(19))
        val views = drain(s)
        val first = views.indexOfFirst { "【劈石破玉1/2】" in it }
        val second = views.indexOfFirst { "【劈石破玉2/2】" in it }
        // Both strikes must appear with the first before the second; the message shows all drained
        // views.
        assertTrue(views.toString(), first in 0 until second)
        assertTrue(views.none { "【劈石破玉3/2】" in it })
    }

    @Test
    fun scriptedStuntIsDispatchedFromItsStuntData() {
        val s = started()
        assertTrue(StuntData.getInstance(125).useScript)
        StuntScreen.process(s.p1, s.p2, 125)
        assertEquals(3, s.p2.getBuff(125))
        assertTrue(drain(s).any { "【劈石破玉2/2】" in it })
    }

    @Test
    fun s141AddsBothSidesAtkAndWeaponAttackWithoutRecursing() {
        val s = started()
        val atk = s.p1.getAttr(4)
        BattleScript.s141(s.p1, s.p2, CastContext())
        // Attribute 4 becomes its old value plus both sides' atk and both weapons' a3, each added
        // once.
        assertEquals(atk + s.p1.atk + s.p1.attackItem.a3 + s.p2.atk + s.p2.attackItem.a3, s.p1.getAttr(4))
    }
}
