/*
 * Exposes game operations to scripts through one lazily created instance: NPC and main-character
 * lookups, screen pushes, battle statuses, recipe, item and skill tweaks, and damage processing.
 * Most screen-pushing methods return early when given a preheat marker value, so those calls push
 * nothing. The yes/no prompt drives LinearScriptExecuter: each answer sets the line of the
 * innermost linear script and marks it running. Scripts passed to putLinear go to that executer.
 * The damage helpers wrap processBattleDamage in a fresh context.
 */
package cyridex.gmud.exv2.js

import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.MapScreen
import cyridex.gmud.exv2.adapter.Bundle
import cyridex.gmud.exv2.adapter.Mylog
import cyridex.gmud.exv2.battle.BattleLog
import cyridex.gmud.exv2.battle.BattleScreen
import cyridex.gmud.exv2.battle.Buff
import cyridex.gmud.exv2.battle.BuffPriority
import cyridex.gmud.exv2.battle.ViewScreen
import cyridex.gmud.exv2.battle.proc.FreeStatus
import cyridex.gmud.exv2.battle.proc.Status
import cyridex.gmud.exv2.battle.proc.expand.CommonDmgContext
import cyridex.gmud.exv2.battle.proc.expand.DmgContext
import cyridex.gmud.exv2.data.GameData
import cyridex.gmud.exv2.data.Item
import cyridex.gmud.exv2.data.MainChar
import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.data.processBattleDamage
import cyridex.gmud.exv2.expand.ItemRecipe
import cyridex.gmud.exv2.expand.LianYaoHu
import cyridex.gmud.exv2.ui.NotificationScreen
import cyridex.gmud.exv2.ui.SleepScreen
import cyridex.gmud.exv2.ui.TalkingScreen
import cyridex.gmud.exv2.ui.TradeScreen
import cyridex.gmud.exv2.ui.core.YesNoScreen

class JsRoom private constructor() {
    /**
     * Set by LinearScriptScreen while it steps its script, and cleared by that screen's dispose.
     */
    var currentLSS: LinearScriptScreen? = null

    var currentArgs: Bundle = Bundle()

    /*
     * functions run in js
     */

    var TEST_STRING = "hello JS!"

    fun npc(id: Int): Npc {
        return Gmud.getNpc(id)
    }

    fun mc(): MainChar {
        return Gmud.mc
    }

    val data: GameData
        get() = Game.data

    fun putTalking(msg: String) {
        // Returns early when msg equals the preheat marker string; the same check guards
        // putNotification, putYesNo, putView and qingjiao.
        if (PREHEAT_SINAL == msg) {
            return
        }
        TalkingScreen(msg).pushToGame()
    }

    fun putNotification(msg: String) {
        if (PREHEAT_SINAL == msg) {
            return
        }
        NotificationScreen(msg).pushToGame()
    }

    fun putSleep(time: Double) {
        // Sleep uses the numeric marker instead, compared exactly as a Double; any other duration
        // is narrowed to Float.
        if (time == PREHEAT_SINAL_1) {
            return
        }
        SleepScreen(time.toFloat()).pushToGame()
    }

    fun putYesNo(msg: String, onYes: Int, onNo: Int) {
        if (PREHEAT_SINAL == msg) {
            return
        }
        // Both answers remove this prompt, point the innermost linear script at the line given for
        // that answer, and mark it running; resume only sets the flag and does not call execute
        // itself.
        object : YesNoScreen(msg) {
            override fun onYes() {
                removeFromGame()
                LinearScriptExecuter.setLine(onYes)
                LinearScriptExecuter.resume()
            }

            override fun onNo() {
                removeFromGame()
                LinearScriptExecuter.setLine(onNo)
                LinearScriptExecuter.resume()
            }

            override fun show() {
                MapScreen.getInstance().show()
                super.show()
            }
        }.pushToGame()
    }

    fun putView(zdp: Npc, bdp: Npc, bs: String) {
        if (PREHEAT_SINAL == bs) {
            return
        }
        ViewScreen(BattleScreen.bsp(zdp, bdp, bs)).pushToGame()
    }


    fun putLinear(linear: ((Int) -> Int)?) {
        if (linear == null) {
            return
        }
        LinearScriptExecuter.putScriptAndExecute(linear)
    }

    fun putStat(zdp: Npc, bdp: Npc, stat: ((Npc, Npc) -> Unit)?) {
        if (stat == null) {
            return
        }

        // Wraps the callback as a battle status for the same attacker and target pair; the
        // callback runs when the battle executes that status.
        object : Status(zdp, bdp) {
            override fun execute() {
                stat(zdp, bdp)
            }
        }.pushToBattle()
    }

    fun log(s: String, vararg args: Any) {
        Mylog.i(s, *args)
    }

    fun battle(): BattleScreen {
        return BattleScreen.getInstance()
    }

    fun genItem(tmpl: Int, luck: Int): Item {
        return Item.generateItem(tmpl, luck)
    }

    fun makeBuff(id: Int, good: Int, name: String): Buff {
        return Buff.buff(id, good, name, BuffPriority.LOW)
    }

    fun qingjiao(npcid: Int, desc: String) {
        if (PREHEAT_SINAL == desc) {
            return
        }
        TradeScreen(npcid, TradeScreen.MODE_BOOK, desc).pushToGame()
    }

    /**
     * Ratios of zero or below are dropped, so such a recipe is never added; an identical recipe is
     * appended again without any check.
     */
    fun setRecipe(item1ID: Int, item2ID: Int, targetItemID: Int, successRatio: Int) {
        if (successRatio <= 0) {
            return
        }
        LianYaoHu.recipes.add(ItemRecipe(item1ID, item2ID, targetItemID, successRatio))
    }

    fun setLianyaodian(itemId: Int, count: Int) {
        // Negative ids are ignored; any other id is passed straight to Gmud.wp.get and its
        // lianyaodian is overwritten.
        if (itemId < 0) {
            return
        }
        val item = Gmud.wp.get(itemId)
        item.lianyaodian = count
    }

    fun setYijin(sklid: Int, rate: Double) {
        // Negative skill ids are ignored; others index Gmud.skill directly.
        if (sklid < 0) {
            return
        }
        val skill = Gmud.skill[sklid]
        skill.yijinRate = rate
    }

    fun giveBattleExtraRound(battler: Npc?, enemy: Npc?) {
        // A null on either side skips both the log line and the extra round.
        if (battler == null || enemy == null) {
            return
        }
        BattleLog.appendLog("额外回合被给予：" + battler.name)
        FreeStatus(battler, enemy).pushToBattle()
    }
    
    fun markSpecialNPC(id: Int) {
        val npc = Gmud.getNpc(id)
        npc.timelineRecorder = true
    }

    fun markSpecialItem(id: Int) {
        val item = Gmud.wp.get(id)
        item.timelineRecorder = true
    }

    fun dmgToCtx(
        receiver: Npc,
        dmg: Int, hpDmg: Int, sender: Npc
    ): DmgContext {
        // A fresh CommonDmgContext is filled by processBattleDamage with the sender-to-receiver
        // damage under a fixed script label and a false flag, then returned.
        val context = CommonDmgContext()
        processBattleDamage(sender, receiver, dmg, hpDmg, context, "脚本绝招伤害", false)
        return context
    }
    // Double types
    
    fun dmgToCtx(
        receiver: Npc,
        dmg: Double, hpDmg: Int, sender: Npc
    ): DmgContext {
        // toInt truncates toward zero, so 12.9 becomes 12 and -3.7 becomes -3 before the Int
        // overload runs.
        return dmgToCtx(receiver, dmg.toInt(), hpDmg, sender)
    }
    
    fun dmgToCtx(
        receiver: Npc,
        dmg: Double, hpDmg: Double, sender: Npc
    ): DmgContext {
        return dmgToCtx(receiver, dmg.toInt(), hpDmg.toInt(), sender)
    }

    fun dmgToCtx(
        receiver: Npc,
        dmg: Int, hpDmg: Double, sender: Npc
    ): DmgContext {
        return dmgToCtx(receiver, dmg, hpDmg.toInt(), sender)
    }

    companion object {
        // define the signal of preheat values
        private val PREHEAT_SINAL = "__preheat__"
        /**
         * Numeric marker, matched only by putSleep.
         */
        private val PREHEAT_SINAL_1 = 1254812548.12548
        private val PREHEAT_SINAL_2 = 1254812548

        private var _instance: JsRoom? = null

        /**
         * Created on the first read; every later read returns the same object.
         */
        val instance: JsRoom
            get() {
                if (_instance == null) {
                    _instance = JsRoom()
                }
                return _instance!!
            }
    }
}
