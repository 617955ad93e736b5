/*
 * Checks MainChar's rules for carrying, equipping and limited resources on characters reset by
 * GameHarness.freshMc, each test reading GameHarness.game before it makes one. The last test also
 * checks that gold and exp gains are recorded in resMetrics and in the timeline stats of a signed
 * character.
 */
package cyridex.gmud.exv2.data

import cyridex.gmud.exv2.GameHarness
import cyridex.gmud.exv2.Gmud
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class MainCharTest {

    /**
     * Builds a new item from the named template's id; an unknown name fails with a
     * NullPointerException.
     */
    private fun item(name: String) = Item.generateItem(Gmud.findItem(name)!!.id, -1)

    @Test
    fun aFullInventoryTakesOnlyWhatPilesOntoACarriedStack() {
        GameHarness.game
        val mc = GameHarness.freshMc()
        assertTrue(mc.give(item("包子")))
        // Each sword takes a slot of its own, so the inventory is full once these are given.
        repeat(mc.inventorySize - 1) { assertTrue(mc.give(item("长剑"))) }
        assertFalse(mc.give(item("长剑")))
        assertEquals(mc.inventorySize, mc.inventory.size)
        // 包子 piles, so it joins the carried stack though every slot is taken.
        assertTrue(mc.give(item("包子")))
        assertEquals(2, mc.countItem(Gmud.findItem("包子")!!.id))
        assertEquals(mc.inventorySize, mc.inventory.size)
        // An NPC piles the same items.
        val npc = Npc()
        npc.give(Gmud.findItem("包子")!!.id)
        npc.give(Gmud.findItem("包子")!!.id)
        npc.give(Gmud.findItem("长剑")!!.id)
        npc.give(Gmud.findItem("长剑")!!.id)
        // Two 包子 share one stack while each 长剑 keeps its own, giving counts 2, 1, 1.
        assertEquals(listOf(2, 1, 1), npc.inventory.map { it.count })
    }

    @Test
    fun droppingAnEquippedItemEmptiesItsSlot() {
        GameHarness.game
        val mc = GameHarness.freshMc()
        mc.give(item("长剑"))
        mc.equipAt(0)
        val sword = mc.inventory[0]
        assertSame(sword, mc.getAttackItem())
        // Dropping the equipped sword succeeds once and unequips it; a second drop of the same
        // object returns false.
        assertTrue(mc.drop(sword))
        assertTrue(mc.inventory.isEmpty())
        assertFalse(sword.equiping)
        assertFalse(Item.notNull(mc.getAttackItem()))
        assertFalse(mc.drop(sword))
    }

    @Test
    fun wornEquipmentAddsToTheAttributes() {
        GameHarness.game
        val mc = GameHarness.freshMc()
        mc.wxg = 20
        mc.give(item("老花镜"))
        mc.give(item("芦藤铠甲"))
        // Defence read before anything is worn, as the base the armour adds to.
        val def = mc.getAttr(5)
        mc.equipAt(0)
        mc.equipAt(1)
        // 老花镜: 悟性 +1 and +10% of the base; 芦藤铠甲: its 防御 (a3).
        assertEquals(23, mc.getAttr(2))
        assertEquals(def + mc.inventory[1].a3, mc.getAttr(5))
        // Calling equipAt on the worn glasses takes them off, and 悟性 returns to 20.
        mc.equipAt(0)
        assertEquals(20, mc.getAttr(2))
    }

    @Test
    fun moneyAndExpStopAtTheirLimitsAndAreRecordedInTheMetrics() {
        GameHarness.game
        GameHarness.freshMc()
        // A character with a non-empty sign, unlike the freshMc ones, so timeline stats are kept.
        val mc = MainChar("u", "signed", 0L)
        mc.createVersionCode = 2021010402
        Gmud.mc = mc
        mc.gold = MainChar.GOLD_LIMIT - 10
        // Only 10 of the 100 fit below GOLD_LIMIT, so the sell metric records 10.
        mc.earnMoney(100, ResMetric.REASON_SELL)
        assertEquals(MainChar.GOLD_LIMIT, mc.gold)
        assertEquals(10L, mc.resMetrics[ResMetric.METRIC_GOLD]!![ResMetric.REASON_SELL])
        // Every gold milestone lies below the limit.
        assertEquals(TimelineMetric.data[TimelineMetric.METRIC_GOLD]!!.steps.size,
            mc.acStats[TimelineMetric.METRIC_GOLD].size)
        // Gold is at the limit, so removing twice the limit takes only GOLD_LIMIT and stops at 0,
        // recorded as -GOLD_LIMIT.
        mc.earnMoney(-MainChar.GOLD_LIMIT * 2, ResMetric.REASON_OTHER)
        assertEquals(0L, mc.gold)
        assertEquals(-MainChar.GOLD_LIMIT, mc.resMetrics[ResMetric.METRIC_GOLD]!![ResMetric.OTHER_CONS])

        // 6000 exp reaches one exp milestone; Int.MAX_VALUE is capped at EXP_LIMIT and reaches six
        // in total.
        mc.earnExp(6000)
        assertEquals(1, mc.acStats[TimelineMetric.METRIC_EXP].size)
        mc.earnExp(Int.MAX_VALUE)
        assertEquals(MainChar.EXP_LIMIT, mc.exp)
        assertEquals(6, mc.acStats[TimelineMetric.METRIC_EXP].size)
        // Offline characters (no sign) keep no timeline.
        val trial = GameHarness.freshMc()
        trial.earnExp(6000)
        assertTrue(trial.acStats.all { it.isEmpty() })
    }
}
