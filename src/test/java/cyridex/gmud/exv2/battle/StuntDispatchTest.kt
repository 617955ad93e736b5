package cyridex.gmud.exv2.battle

import com.badlogic.gdx.Application
import cyridex.gmud.exv2.GameHarness
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.battle.proc.BattleStart
import cyridex.gmud.exv2.battle.proc.StuntScreen
import cyridex.gmud.exv2.battle.proc.expand.CastContext
import cyridex.gmud.exv2.data.Item
import cyridex.gmud.exv2.data.ItemTemplate
import cyridex.gmud.exv2.data.MainChar
import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.data.StuntData
import cyridex.gmud.exv2.expand2.ktscript.BattleScript
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Every stunt the code implements, cast once at the start of a battle-server session
 * between two characters that meet its needs, and the battle then run for 30 rounds, throws nothing.
 */
class StuntDispatchTest {

    /** The ids StuntScreen.processStunt branches on. */
    private val builtIn = listOf(4, 43, 23, 11, 13, 14, 142, 25, 10, 76, 31, 38, 24, 39, 41, 33, 32, 27, 18)

    @After
    fun end() {
        BattleScreen.session = null
        GameHarness.appType = Application.ApplicationType.Desktop
    }

    /** A copy of NPC 13 that meets the needs [data] gives. */
    private fun fighter(data: StuntData) = Npc().apply {
        copy(13)
        data.equipSkillNeeded.forEachIndexed { slot, skill -> if (skill > -1) learn(skill, 200).skillsckd[slot] = skill }
        if (data.weaponType > -1)
            equip(Item.generateItem(Gmud.getWp().first { it.kind == ItemTemplate.ITMTYPE_WEAPON && it.subkind == data.weaponType }, -1))
        if (data.talentNeeded > -1) talent = data.talentNeeded
        data.equipmentNeeded.forEach { carryandequip(it) }
        maxfp = 5000
    }

    /** A started session between two fighters that meet stunt [id]'s needs, the caster (p1) ready to cast it. */
    private fun started(id: Int): BattleSession {
        val data = StuntData.getInstance(id)
        val s = BattleSession(fighter(data), fighter(data))
        BattleScreen.session = s
        s.log = BattleLog.startLog()
        BattleStart(s.p1, s.p2).execute()
        if (data.requireBuff > -1) s.p1.setBuff(data.requireBuff, 3)
        s.p1.addGauge(12)
        assertNull("stunt $id", data.canUse(s.p1))
        return s
    }

    @Test
    fun everyImplementedStuntIsCastWithoutAnException() {
        GameHarness.game
        GameHarness.appType = Application.ApplicationType.HeadlessDesktop
        // A battle server has a hero loaded; scripts compare a fighter with it.
        Gmud.mc = MainChar()
        val scripted = BattleScript.javaClass.declaredMethods.mapNotNull { Regex("s(\\d+)").matchEntire(it.name)?.groupValues?.get(1)?.toInt() }
        val failed = (scripted + builtIn).sorted().mapNotNull { id ->
            try {
                val s = started(id)
                // The cast's stages run first, then the rounds BattleStart queued, while its buffs last.
                StuntScreen.process(s.p1, s.p2, id)
                var steps = 0
                while (s.currentRound < 30 && s.next()) check(++steps < 100_000) { "30 rounds did not end" }
                null
            } catch (e: Throwable) {
                "stunt $id: " + generateSequence(e) { it.cause }.last()
            }
        }
        assertEquals(listOf<String>(), failed)
    }

    /** Stunt 5 lifts max hp (attr 10) and heals up to it; once it ends hp and sp stay above the max, and a hit's text still tells how the target is. */
    @Test
    fun aHitAboveMaxHpAfterStunt5EndsIsTold() {
        GameHarness.game
        GameHarness.appType = Application.ApplicationType.HeadlessDesktop
        val s = started(5)
        s.stack.clear()
        // 太极神功 at 400 lifts it by 425, well past what one hit takes.
        s.p1.learn(30, 400)
        BattleScript.s5(s.p1, s.p2, CastContext())
        s.p1.setBuff(5, 0)
        assertTrue(s.p1.sp > s.p1.getAttr(10))
        // Talent 2048: the attack cannot be dodged.
        s.p2.talent = 2048
        BattleScreen.doAttack(s.p2, s.p1)
        while (s.stack.isNotEmpty() && s.next()) Unit
        assertTrue(s.views.map { it.str }.toString(), s.views.any { "看起来充满活力" in it.str })
    }
}
