/*
 * Runs the end-of-turn effects for zdp, the side whose turn is ending, against bdp. It can swap
 * buffs between the two sides, queue follow-up steps through pushToBattle, and apply buff-specific
 * damage and resource gains. It then counts down zdp's buffs and advances the shared round
 * counters. RoundStartStatus pushes it, and it changes both sides' battleData and the session.
 */
package cyridex.gmud.exv2.battle.proc

import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.GameConstants
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.adapter.Mylog
import cyridex.gmud.exv2.battle.BattleScreen
import cyridex.gmud.exv2.battle.Buff
import cyridex.gmud.exv2.battle.PurgePriority
import cyridex.gmud.exv2.battle.ViewScreen
import cyridex.gmud.exv2.battle.proc.stunt.FeiYingZhaoHuan
import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.data.toMap

class RoundOverStatus(zdp: Npc, bdp: Npc) : Status(zdp, bdp) {
    override fun execute() {
        // Both sides must already have battleData, or the !! throws.
        val bbd = bdp.battleData!!
        val zbd = zdp.battleData!!
        // 太玄功
        if (bdp.getSkill(97) > 0 && bbd.pseudoCheck("taixuanjing", bdp.getSkill(97) * 0.0004)) {
            // The trigger chance grows with bdp's skill 97: level 500 gives a pseudoCheck
            // probability of 500 × 0.0004 = 0.2.
            var flag = false
            // transfer skips any buff the target already holds. Otherwise it zeroes the source's
            // round, applies the buff to the target with one extra round and sets flag.
            val transfer = {buff_:Buff, player:Npc ->
                if (!player.haveBuff(buff_.id)) {
                    val round = buff_.round
                    buff_.round = 0
                    buff_.setTo(player, round + 1)
                    flag = true
                }
            }
            (0 until bbd.buffInstance.size()).map { bbd.buffInstance.valueAt(it) }
                    .filter { it != null && it.round > 0 && it.good < 0 && it.checkPriority(PurgePriority.LOW) }
                    .forEach { transfer(it, zdp) }
            (0 until zbd.buffInstance.size()).map { zbd.buffInstance.valueAt(it) }
                    .filter { it != null && it.round > 0 && it.good > 0 && it.checkPriority(PurgePriority.LOW) }
                    .forEach { transfer(it, bdp) }
            // Each index walk is collected into a list before forEach runs, so the changes
            // transfer makes to the buff maps do not disturb the walk.
            if (flag)
                ViewScreen(BattleScreen.bsp(zdp, bdp, "【太玄神功·重诺轻生】\$n转移了双方状态！")).pushToGame()
        }
        if (bdp.getBuff(27) > 0) {
            FeiYingZhaoHuan(bdp, zdp).pushToBattle()
        }
        zbd.buffInstance[1103]?.run {
            if (round > 0) {
                PurePreAttackStatus(bdp, zdp).apply {
                    prefix += "【忍影攻击】"
                    // The bonus is baofa_lvl × 0.5 − 1: level 2 gives 0, level 4 gives 1.0 and
                    // level 1 gives −0.5.
                    dmgBouns = tag.getInt("baofa_lvl") * 0.5f - 1f
                    otherArgs.putInt("忍影攻击", GameConstants.Special.NINJA_ATTACK_TIMES)
                }.pushToBattle()
            }
        }
        zbd.buffInstance[1110]?.run {
            if (round > 0) {
                val layer = tag.getInt("layer")
                // Damage scales with zdp's sp and the layer count and is credited to bdp: sp 1000
                // with 3 layers gives 120.
                val dmg = (zdp.sp * 0.04 * layer).toInt()
                zdp.dmg(dmg, dmg, bdp, "玄天毒")

            }
        }
        zbd.buffInstance[1025]?.run {
            if (round > 0) {
                // With no baofa_lvl tag the level defaults to 1, so gauge rises by 1 and fp by
                // attr 9.
                val value = tag.getInt("baofa_lvl", 1)
                zdp.addGauge(value)
                zdp.addFp(value * zdp.getAttr(9), "茅山轻功爆发")
            }
        }
        zbd.buffInstance[1203]?.run {
            // The dmg tag acts as a flag: each turn it is 1, the layer advances and the flag
            // resets to 0.
            if (round > 0 && tag.getInt("dmg", 0) == 1) {
                val layer = tag.getInt("layer", 0) + 1
                if (layer >= GameConstants.Special.JIEWUDAIXING_ROUNDS)
                    round = 0
                else {
                    putIntTag("layer", layer)
                    putIntTag("dmg", 0)
                }
            }
        }
        (0 until zbd.buffInstance.size()).map { zdp.battleData!!.buffInstance.valueAt(it) }.filter { it != null && it.round > 0 }.forEach {
            it.round--
            if (it.round == 0)
                it.expire()
        }
        // zdp's gauge rises by 1 unless bdp has talent 3003 and bdp's attr 9 is 0.
        if (bdp.haveTalent(3003) && bdp.getAttr(9) == 0) {
            // do nothing
        } else {
            zdp.addGauge(1)
        }
        zbd.sz.toMap().forEach { (k, v) -> if (v > 0) zdp.setSz(k, v - 1) }
        Mylog.i("doing")
        if (bdp.haveTalent(80)) {
            // The index-0 bonus grows by 2 every turn and accumulates.
            bbd.attrBonus.put(0, bbd.attrBonus.get(0, 0) + 2)
            bdp.rec((bdp.getAttr(10) * 0.1).toInt(), "天赋效果")
        }
        if (bdp.getBuff(43) > 0) {
            val ndba = Gmud.findSkill("神丐心法")
            // Adds the integer average of the 神丐心法 level and skill 0: 200 and 100 give 150.
            bdp.addFp((bdp.getSkill(ndba.id) + bdp.getSkill(0)) / 2, "天地自在")
        }
        if (bdp.getBuff(1114) > 0) {
            bdp.addFp((0.15 * bdp.maxfp).toInt(), "紫霞神功内爆")
            bdp.cure((0.15 * bdp.maxhpInTheory).toInt(), "紫霞神功内爆")
            bdp.rec((0.15 * bdp.maxhpInTheory).toInt(), "紫霞神功内爆")
        }
        val tty = zdp.getSkill(97)
        // There is a 10% chance to recover 8 per level of skill 97: level 150 gives 1200.
        if (tty > 0 && Math.random() <= 0.1) {
            zdp.rec((tty * 8), "太玄神功·白首太玄")
            ViewScreen(BattleScreen.bsp(zdp, bdp, "【太玄神功·白首太玄】\$N回复了部分体力！")).pushToGame()
        }
        // The counter stops at 0 instead of going negative.
        if (Game.data.blackshopRefreshRound > 0)
            --Game.data.blackshopRefreshRound
        session.currentRound++
    }
}
