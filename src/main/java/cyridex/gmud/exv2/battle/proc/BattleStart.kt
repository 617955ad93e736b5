/*
 * Sets up both fighters at the start of a battle. It may save first, then refreshes both sides'
 * battle data. For each side the session's battle type asks to refresh, it caps hp and sp at
 * getAttr(10) and resets fp for non-local battles; local battles call limitMaxFp instead. It then
 * clears per-battle flags, copies the session record and runs start-of-battle talent and skill
 * effects for each side. It ends by pushing an RtabStatus into the battle, and it needs
 * BattleScreen.session to be set beforehand.
 */
package cyridex.gmud.exv2.battle.proc

import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.SavingScreen
import cyridex.gmud.exv2.battle.Buff
import cyridex.gmud.exv2.battle.BuffPriority
import cyridex.gmud.exv2.battle.BattleOverScreen
import cyridex.gmud.exv2.battle.BattleScreen
import cyridex.gmud.exv2.battle.PurgePriority
import cyridex.gmud.exv2.battle.netbattle.BattleType
import cyridex.gmud.exv2.battle.rtab.RtabStatus
import cyridex.gmud.exv2.data.MainChar
import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.data.rndCheck
import cyridex.gmud.exv2.data.runSeq
import cyridex.gmud.exv2.expand2.ktscript.BattleScript

class BattleStart(zdp: Npc, bdp: Npc) : Status(zdp, bdp) {
    override fun execute() {
        // The save runs before any value below is changed.
        if (Game.instance.data.auto_save) {
            SavingScreen().save()
        }
        // The !! throws if no session exists, so a session must be set before execute is called.
        BattleScreen.session!!.let {
            it.type.let { type ->
                zdp.battleData!!.refresh()
                bdp.battleData!!.refresh()
                if (type.refreshLeft()) {
                    // Hp of 150 with getAttr(10) at 120 becomes 120, and lower values are kept; sp
                    // is capped against the same attribute.
                    if (zdp.hp > zdp.getAttr(10)){
                        zdp.hp = zdp.getAttr(10)
                    }
                    if (zdp.sp > zdp.getAttr(10)){
                        zdp.sp = zdp.getAttr(10)
                    }
                    zdp.refresh()
                    // This writes to BattleScreen.p1(), not to zdp: a maxfpLimit of 500 gives
                    // maxfp 500 and fp 1000.
                    if (type != BattleType.Local){
                        val maxfpLimit = BattleScreen.p1().maxfpLimit
                        BattleScreen.p1().maxfp = maxfpLimit
                        BattleScreen.p1().fp = maxfpLimit * 2
                    }
                    // Talent 131 runs after the fp reset above, so it overrides it with twice the
                    // opponent's attributes 11 and 8.
                    if (zdp.haveTalent(131)) {
                        zdp.fp = bdp.getAttr(11) * 2
                        zdp.exp = bdp.getAttr(8) * 2
                    }
                }
                // Mirrors the left-side block, using p2() and the left side's attributes.
                if (type.refreshRight()) {
                    if (bdp.hp > bdp.getAttr(10)){
                        bdp.hp = bdp.getAttr(10)
                    }
                    if (bdp.sp > bdp.getAttr(10)){
                        bdp.sp = bdp.getAttr(10)
                    }
                    bdp.refresh()
                    if (type != BattleType.Local){
                        val maxfpLimit = BattleScreen.p2().maxfpLimit
                        BattleScreen.p2().maxfp = maxfpLimit
                        BattleScreen.p2().fp = maxfpLimit * 2
                    }
                    if (bdp.haveTalent(131)) {
                        bdp.fp = zdp.getAttr(11) * 2
                        bdp.exp = zdp.getAttr(8) * 2
                    }
                }
                if (type == BattleType.Local) {
                    if (zdp is MainChar) zdp.limitMaxFp()
                    if (bdp is MainChar) bdp.limitMaxFp()
                    // With wflag set, only the left side is refreshed again and its talent 131
                    // values reapplied, after limitMaxFp.
                    if (BattleScreen.session!!.wflag) {
                        zdp.refresh()
                        if (zdp.haveTalent(131)) {
                            zdp.fp = bdp.getAttr(11) * 2
                            zdp.exp = bdp.getAttr(8) * 2
                        }
                    }
                }
                // Clears the 1 shl 6 (64) flag bit on the right side only.
                bdp.delFlag(1 shl 6)
                BattleScreen.session!!.eob = false
                BattleOverScreen.tpflag = false
                BattleScreen.localRecord = BattleScreen.session!!.record

                // each effect runs once per side: (zdp, bdp), then (bdp, zdp)
                runSeq(
                    listOf(Pair(zdp, bdp), Pair(bdp, zdp)),
                    listOf(
                        { (from, _) ->
                            if (from.haveTalent(3001)) from.addGauge(3)
                        },
                        { (from, target) ->
                            if (from.haveTalent(5005)) target.addGauge(-12)
                        },
                        { (from, target) ->
                            if (from.haveTalent(2053)) target.fp = 0
                        },
                        { (from, _) ->
                            if (from.haveTalent(5012)) {
                                // Hidden fixed-priority buff lasting 9999 on the side with talent
                                // 5012.
                                Buff.buff(1203, 0, "借物代形", BuffPriority.FIXED)
                                    .setVisible(false).setTo(from, 9999)
                            }
                        },
                        { (from, _) ->
                            val convertRate = from.getSkill(168).toDouble()
                            // The level of skill 168 sets the rate, and a level of 0 adds no buff.
                            if (convertRate > 0)
                                Buff.buff(1206, 0, "龟壳神功", BuffPriority.FIXED)
                                    .setVisible(false).onSetBuff { buff, value ->
                                        when {
                                            // A harmful buff that passes the priority check is
                                            // nulled to 0 with chance rate × 0.002, so level 100
                                            // gives a 20% chance.
                                            buff.good < 0 && buff.checkPriority(PurgePriority.LOW) && rndCheck(convertRate * 0.002)
                                            -> {
                                                0
                                            }
                                            buff.good > 0 && rndCheck(convertRate * 0.002) -> {
                                                // A good buff, with the same chance, is raised to at
                                                // least HIGH priority and keeps its value.
                                                if (buff.priority < BuffPriority.HIGH.value) buff.setPriority(
                                                    BuffPriority.HIGH
                                                )
                                                value
                                            }
                                            else -> value
                                        }
                                    }.setTo(from, 9999)
                        },
                        { (from, target) ->
                            BattleScript.prepare(from, target)
                        }
                    )
                )
                // Runs after every start-of-battle effect has been applied.
                RtabStatus().pushToBattle()
            }
        }
    }
}
