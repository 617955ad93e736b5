/*
 * Picks and schedules the acting combatant's move on a free turn against its opponent. A
 * player-controlled `zdp` gets the control screen. A stunned AI that isn't the `MainChar` goes
 * straight to stun handling. Any other AI tries, in order: medicine, then xiqi, then a stun check,
 * then item 325 among thrown items, then a weighted choice among rest, attack, stunt and thrown
 * item. Medicine use re-pushes this same instance through `aiUseItem`, so the per-instance use
 * counters carry over to its next `execute`.
 */
package cyridex.gmud.exv2.battle.proc

import java.util.LinkedList

import cyridex.gmud.exv2.GameConstants
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.adapter.Mylog
import cyridex.gmud.exv2.battle.BattleLog
import cyridex.gmud.exv2.battle.BattleScreen
import cyridex.gmud.exv2.battle.ControlScreen
import cyridex.gmud.exv2.battle.ViewScreen
import cyridex.gmud.exv2.battle.proc.expand.AfterFreeStatus
import cyridex.gmud.exv2.data.Item
import cyridex.gmud.exv2.data.MainChar
import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.data.StuntData
import cyridex.gmud.exv2.data.atkGaugeCost
import cyridex.gmud.exv2.data.logicAnd
import cyridex.gmud.exv2.data.rndCheck
import cyridex.gmud.exv2.data.sample
import cyridex.gmud.exv2.data.sampleByWeights
import cyridex.gmud.exv2.expand2.ktscript.BattleScript

class FreeStatus(zdp: Npc, bdp: Npc) : Status(zdp, bdp) {

    /**
     * These cap AI medicine use for this instance: healing at most 3 times, sp recovery 2, fp
     * medicine once.
     */
    private var cureMedicCount = 0
    private var fpMedicCount = 0
    private var recMedicCount = 0

    override fun execute() {
        Mylog.v("doing")
        if (!zdp.isAI) {
            AfterFreeStatus(zdp, bdp).pushToBattle()
            ControlScreen().pushToGame()
            Mylog.v("控制界面已设置")
            BattleLog.appendLog("已交给玩家控制")
        } else if (zdp.dz > 0 && zdp !is MainChar) {
            AfterFreeStatus(zdp, bdp).pushToBattle()
            BattleScreen.doStunned(zdp)
        } else {
            val atkLvl = zdp.strategy.atkLvl
            val stuntLvl = zdp.strategy.stuntLvl
            val xiqiLvl = zdp.strategy.xiqiLvl
            val anqiLvl = zdp.strategy.anqiLvl
            val xuliLvl = zdp.strategy.xuliLvl
            val medicLvl = zdp.strategy.medicLvl

            // 吃药/吃魔/喝蓝 的逻辑！！！
            var anqi: List<Item>? = null
            val availableItems = zdp.getAvailableItems()
            // `anqi` is assigned only inside this block, so when `canUseItem` is false no thrown
            // item can be chosen later either.
            val useItem = if (!zdp.canUseItem()) null else zdp.run {
                val bodyMedic = availableItems.filter { (it.kind == 1 && it.subkind == 0) }
                val cureMedic = bodyMedic.filter { it.a4 > 0 || it.a5 > 0 }
                val mpMedic = bodyMedic.filter { it.a3 > 0 }
                val fpMedic = availableItems.filter { (it.kind == 1 && it.subkind == 2) }
                anqi = availableItems.filter { it.kind == 5 }
                // Thresholds grow with `medicLvl`: with `medicLvl` 1 and `getAttr(10)` at 400,
                // healing starts once hp drops below 200.
                if (logicAnd(
                                cureMedic.isNotEmpty(),
                                hp < getAttr(10) * 0.25 * (medicLvl + 1),
                                cureMedicCount < 3
                        )
                ) {
                    cureMedicCount++
                    cureMedic.sample()
                } else if (logicAnd(
                                mpMedic.isNotEmpty(),
                                sp < hp * 0.25 * (medicLvl + 1),
                                recMedicCount < 2
                        )
                ) {
                    recMedicCount++
                    mpMedic.sample()
                } else if (logicAnd(
                                fpMedic.isNotEmpty(),
                                (fp < maxfp * ((medicLvl + 1) * 0.20) ||
                                        (dz > 0 && rndCheck(medicLvl * 0.25))),
                                fpMedicCount < 1
                        )
                ) {
                    fpMedicCount++
                    fpMedic.sample()
                } else null
            }
            // Using medicine ends this decision; `aiUseItem` queues this status again.
            if (useItem != null) {
                aiUseItem(useItem)
                return
            }

            var isxiqimode = 0
            // `xiqiLvl` 0 never and 4 always. With `xiqiLvl` 2 and hp 400: sp below 200 triggers
            // it; otherwise sp below 280 together with `ads` above `getAttr(9) * 2`. At level 1
            // the first test can never pass (factor 0).
            if (zdp.isXiqiAvaliable() && zdp.gauge >= GameConstants.XIQI_GAUGE_COST && zdp.fp > 0 && zdp.sp < zdp.hp) {
                when (xiqiLvl) {
                    0 -> isxiqimode = 0
                    4 -> isxiqimode = 1
                    else -> {
                        isxiqimode = if (zdp.sp < zdp.hp * 0.25 * (xiqiLvl - 1)) 1
                        else if (zdp.sp < zdp.hp * (0.4 + 0.15 * xiqiLvl) && zdp.ads > zdp.getAttr(9) * (4 - xiqiLvl)) 1
                        else 0
                    }
                }
            }
            if (isxiqimode == 1) {
                // `DummyStatus` is queued before `xiqiprocess` runs, and this status is passed
                // along to it.
                DummyStatus().pushToBattle()
                BattleScreen.xiqiprocess(zdp, bdp, this)
                return
            }


            // Every remaining path queues `AfterFreeStatus` before its chosen action.
            AfterFreeStatus(zdp, bdp).pushToBattle()
            // 优先判定眩晕
            if (zdp.dz > 0) {
                BattleScreen.doStunned(zdp)
            } else {
                // 优先使用id为325的暗器
                val gatherItems = anqi?.filter {
                    it.id == 325
                }

                if (gatherItems?.isNotEmpty() == true) {
                    aiUseItem(gatherItems[0])
                } else {
                    // Example: with `atkLvl` 1, `stuntLvl` 1, `anqiLvl` 0 and `xuliLvl` 0, the
                    // weights are rest 1, attack 4, stunt 9, thrown 1; only actions present in
                    // `canAct` take part.
                    val weights = mapOf(
                            0 to 1 + xuliLvl,
                            1 to 2 + atkLvl * 2,
                            2 to 1 + stuntLvl * 8,
                            3 to 1 + anqiLvl * 11
                    )
                    val canAct = mutableListOf<Int>()

                    val canuse = mutableListOf<Int>()
                    if (zdp.gauge >= zdp.atkGaugeCost && zdp.isAttackAvaliable()) {
                        canAct.add(1)
                    }
                    if (zdp.isStuntAvaliable()) {

                        val stuntCount = StuntData.getInstance().size
                        for (i in 0 until stuntCount) {
                            if (this.useStunt(i)) {
                                canuse.add(i)
                                Mylog.i("${StuntData.getInstance(i).name} is avalible")
                            }
                        }
                        if (canuse.isNotEmpty())
                            canAct.add(2)
                    }
                    if (anqi?.isNotEmpty() == true) {
                        canAct.add(3)
                    }
                    // The `canAct.isEmpty()` case guarantees `sampleByWeights` always has at least
                    // the rest option.
                    if (xuliLvl == 2 || (xuliLvl > 0 && zdp.gauge < GameConstants.GAUGE_MAX) || canAct.isEmpty()) {
                        canAct.add(0)
                    }

                    val weighter = { a: Int -> weights.getValue(a) }
                    val action = canAct.sampleByWeights(weighter)
                    when (action) {
                        0 -> BattleScreen.doXuli(zdp)
                        1 -> BattleScreen.doAttack(zdp, bdp)
                        // Integer division favours cheap stunts: `gaugeCost` 12 and `cd` 2 give
                        // 338/13 + 2 = 28.
                        2 -> StuntScreen.process(zdp, bdp, canuse.sampleByWeights {
                            338 / (StuntData.getInstance(it).gaugeCost + 1) + StuntData.getInstance(it).cd
                        })
                        // `anqi` is non-null and non-empty here, because action 3 is only added in
                        // that case.
                        3 -> aiUseItem(anqi!!.sample()!!)
                        else -> throw  IllegalStateException("AI状态错误！")
                    }
                }
            }
        }
    }

    private fun aiUseItem(useItem: Item) {
        var fx = ""
        // 至隐无名的特效：吃药不耗药
        if (zdp.haveTalent(124) && Gmud.rand.nextBoolean()) {
            fx += "【至隐无名】"
            useItem.count++
            BattleLog.appendLog("【至隐无名】天赋发动（NPC专属吃药不耗药）")
        }
        zdp.doUseItem(useItem, bdp, true, fx)
        // 连绵不绝的特效：暗器50%不消耗
        if (useItem.kind == 5 && zdp.haveTalent(2051) && Gmud.rand.nextBoolean()) {
            fx += "【连绵不绝】"
            useItem.count++
        }

        useItem.count--
        if (useItem.kind != 5) {
            pushToBattle()
        }
    }

    /**
     * Returns whether the AI may pick this stunt. `aiUsage` 1 skips it if the user already has
     * that buff, 2 if the target has it, and 3 always skips it. With 4, `BattleScript` must
     * declare `u<id>(Npc, Npc)` returning Boolean, or reflection throws.
     */
    private fun useStunt(stuntId: Int): Boolean {
        if (!StuntScreen.canuse(zdp, stuntId)) {
            return false
        } else if (StuntData.getInstance(stuntId).aiUsage == 1 && zdp.getBuff(stuntId) > 0) {
            return false
        } else if (StuntData.getInstance(stuntId).aiUsage == 2 && bdp.getBuff(stuntId) > 0) {
            return false
        } else if (StuntData.getInstance(stuntId).aiUsage == 3) {
            return false
        } else if (StuntData.getInstance(stuntId).aiUsage == 4) {
            //执行脚本
            Mylog.i("正在准备执行脚本")
            val c = BattleScript::class.java
            val m = c.getDeclaredMethod("u$stuntId", Npc::class.java, Npc::class.java)
            return m.invoke(BattleScript, zdp, bdp) as Boolean
        } else if (stuntId == 25) {
            // 目标没有可用物品时不可用
            var availableItems: List<Item> = bdp.getAvailableItems()
            // Calling `getAvailableItems` here also stores the target's cached list in its
            // `battleData`.
            if (bdp is MainChar) {
                availableItems = LinkedList(availableItems.filter { it.kind == 1 || it.kind == 5 })
            }
            if (availableItems.isEmpty()) {
                return false
            }
        }
        return true
    }

    fun Npc.doUseItem(item: Item, bdp: Npc? = null, showView: Boolean = false, prefix: String = "") {
        val zdp = this
        when (item.kind) {
            1 -> when (item.subkind) {
            // 回血药
                0 -> {
                    // Healing is `a5` percent of `getAttr(10)` plus `a4`: 400, 10 and 50 give 90.
                    if (zdp.hp < zdp.getAttr(10) && (item.a4 > 0 || item.a5 > 0) || zdp.sp < zdp.hp && item.a3 > 0) {
                        zdp.cure((zdp.getAttr(10).toDouble() * item.a5 * 0.01 + item.a4).toInt(), "回血药物")
                        zdp.rec(item.a3, "回血药物")
                    }
                }
            // 回魔药
                2 -> {
                    zdp.addFp(item.a3)
                    if (zdp.dz > 0) {
                        // Besides restoring fp, this lowers the stun counter by one.
                        zdp.transfixed = zdp.dz - 1
                    }
                }
                else -> throw AssertionError("非战斗物品！！")
            }
            5 -> {
                if (bdp == null) throw AssertionError("暗器无目标！")
                var sklid = item.subkind
                // The item's `subkind` serves as the skill id only when that skill's `pos` is 5;
                // otherwise the equipped slot-5 skill is used.
                if (Gmud.skill[sklid].pos != 5) {
                    sklid = zdp.getEquipedSkill(5).id
                }
                val skill = Gmud.skill[sklid]
                // The attacker is this status's `zdp`, not the receiver; they coincide when called
                // from `aiUseItem`.
                val status = PurePreAttackStatus(this@FreeStatus.zdp, bdp)
                status.ges = Gmud.zs[chooseAGesture(skill.id)]
                status.anqi = item // 设置使用的暗器道具
                status.pushToBattle()
            }
            else -> throw AssertionError("非战斗物品！！")
        }

        if (showView)
            ViewScreen(prefix + name + "使用了物品【${item.name}】！").pushToGame()
    }
}
