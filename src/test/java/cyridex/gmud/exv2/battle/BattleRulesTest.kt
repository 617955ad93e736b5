package cyridex.gmud.exv2.battle

import com.badlogic.gdx.Application
import cyridex.gmud.exv2.GameHarness
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.battle.proc.RoundOverStatus
import cyridex.gmud.exv2.battle.proc.Status
import cyridex.gmud.exv2.battle.proc.StuntScreen
import cyridex.gmud.exv2.battle.proc.expand.BuffSpecial
import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.data.StuntData
import cyridex.gmud.exv2.data.processBattleDamage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** The battle rules under a live session between two NPCs of the shipped data. */
class BattleRulesTest {

    private lateinit var a: Npc
    private lateinit var b: Npc
    private lateinit var session: BattleSession

    @Before
    fun start() {
        GameHarness.game
        // The rules as a battle server runs them: no screens.
        GameHarness.appType = Application.ApplicationType.HeadlessDesktop
        a = Npc().apply { copy(21) }
        b = Npc().apply { copy(22) }
        session = BattleSession(a, b)
        BattleScreen.session = session
        session.log = BattleLog.startLog()
        a.refresh()
        b.refresh()
    }

    @After
    fun end() {
        BattleScreen.session = null
        BattleOverScreen.tpflag = false
        GameHarness.appType = Application.ApplicationType.Desktop
    }

    /** A stage that does nothing, so next() runs only its life checks. */
    private fun step() {
        Status.generate(a, b) {}.pushToBattle()
        session.next()
    }

    @Test
    fun damageIsCutByAttr19AndABuffCanKeepTheReceiverAlive() {
        val sp = b.sp
        val hp = b.hp
        Buff.buff(900, 1, "减伤", BuffPriority.LOW).onGetAttr(19) { it + 50 }.setTo(b, 5)
        assertEquals(40, processBattleDamage(a, b, 80, 20))
        assertEquals(sp - 40, b.sp)
        assertEquals(hp - 10, b.hp)
        // Hp damage is never more than sp damage: the sp loss follows the hp loss.
        assertEquals(30, processBattleDamage(a, b, 0, 60))
        // Buff 1106 keeps one point of sp and hp.
        b.setBuff(1106, 3)
        processBattleDamage(a, b, 99999, 99999)
        assertEquals(1, b.sp)
        assertEquals(1, b.hp)
        b.setBuff(1106, 0)
        // Without it, the overflow stops at zero.
        assertEquals(1, processBattleDamage(a, b, 99999, 0))
        assertEquals(0, b.sp)
    }

    @Test
    fun buffsLoseOneRoundAtTheirOwnersRoundOverAndExpireOnce() {
        var expired = 0
        Buff.buff(901, 1, "测试", BuffPriority.LOW).onExpire { expired++ }.setTo(a, 2)
        RoundOverStatus(a, b).execute()
        assertEquals(1, a.getBuff(901))
        // The opponent's round over leaves a's buffs alone.
        RoundOverStatus(b, a).execute()
        assertEquals(1, a.getBuff(901))
        RoundOverStatus(a, b).execute()
        assertFalse(a.haveBuff(901))
        assertNull(a.getBuffInstance(901))
        assertEquals(1, expired)
    }

    @Test
    fun aStuntCostsFpAndGaugeAndWaitsItsCooldown() {
        val data = StuntData.getInstance(43)
        a.fp = 0
        assertEquals("你的内力不足！", data.canUse(a))
        a.fp = data.cost + 10
        a.addGauge(-12)
        assertEquals("你的怒气不足！", data.canUse(a))
        a.addGauge(data.gaugeCost + 1)
        assertNull(data.canUse(a))
        StuntScreen.process(a, b, 43)
        assertEquals(10, a.fp)
        assertEquals(1, a.gauge)
        assertTrue(a.haveBuff(43))
        assertNotNull(data.canUse(a))
        a.fp = 999
        a.addGauge(12)
        assertEquals("【天地自在】还需${data.cd}回合才能再次施展！", data.canUse(a))
        RoundOverStatus(a, b).execute()
        assertEquals("【天地自在】还需${data.cd - 1}回合才能再次施展！", data.canUse(a))
    }

    @Test
    fun aDazedFighterSpendsNineEnergyOnASureEvade() {
        b.transfixed = 3
        BuffSpecial.addEnergy(b, 9)
        BattleScreen.atkprocess(a, b, null, null)
        // The attack, its first strike, then the blow that b evades.
        repeat(3) { session.next() }
        assertEquals(0, BuffSpecial.getEnergy(b))
    }

    @Test
    fun aFighterOutOfSpLosesUnlessHeMayRespawnOnce() {
        a.talent = 124
        a.sp = 0
        step()
        // Talent 124 brings a back full, once.
        assertFalse(session.eob)
        assertEquals(a.getAttr(10), a.sp)
        a.hp = 0
        step()
        assertTrue(session.eob)
        assertEquals(BattleSession.BATTLE_PLAYER2_WIN, session.status)
        assertFalse(session.next())
    }

    @Test
    fun surrenderEndsTheBattleAsARunaway() {
        BattleScreen.taopaoprocess("…………")
        assertTrue(session.eob)
        assertTrue(BattleOverScreen.tpflag)
        assertFalse(session.next())
        // A fighter who dies in the stage that ran away is still counted as a runaway.
        BattleOverScreen.tpflag = true
        session.eob = false
        b.sp = 0
        step()
        assertEquals(BattleSession.BATTLE_RUNAWAY, session.status)
    }
}
