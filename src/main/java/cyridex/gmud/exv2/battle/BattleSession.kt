/*
 * Runs one battle between p1 and p2 as a deque of Status phases that next() pops and executes one
 * at a time. After each phase, next() checks the two BattleScreen fighters for sp or hp at zero
 * and hands them to checkDie. checkDie grants each side at most one revive; otherwise it ends the
 * battle. eob and status are the shared outcome, and next() keeps returning false once eob is set.
 */
package cyridex.gmud.exv2.battle

import com.badlogic.gdx.Application
import com.badlogic.gdx.Gdx
import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.adapter.Mylog
import cyridex.gmud.exv2.battle.netbattle.BattleType
import cyridex.gmud.exv2.battle.proc.Status
import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.data.NpcBattleData
import cyridex.gmud.exv2.data.purge
import java.util.Deque
import java.util.LinkedList
import java.util.Stack
import java.util.UUID

class BattleSession(val p1: Npc, val p2: Npc, val type: BattleType = BattleType.Local) {


    //本次战斗当前回合数
    var currentRound = 0

    //标记本场战斗是否结束
    var eob = false

    //Log
    lateinit var log: BattleLog

    var totalTime = 0L

    var trust = false

    //当前行动方
    var currentZdp = p1

    var status = BATTLE_NOT_START

    /**
     * True whenever p1 is not Gmud.mc.
     */
    val wflag: Boolean
        get() = p1 != Gmud.mc

    val uuid: String = UUID.randomUUID().toString()

    //双方所有战斗相关数据
    val bd1 = NpcBattleData()
    val bd2 = NpcBattleData()

    val views = Stack<ViewScreen>()

    var battleId = -1

    /**
     * Used as a stack: pop takes phases from the head.
     */
    val stack: Deque<Status> = LinkedList<Status>()
    val record = BattleRecord(p1, p2)

    /**
     * 执行下一阶段，体力归0复活或进入结束流程
     * @return 战斗未结束时返回true
     */
    operator fun next(): Boolean {
        if (eob) return false
        // The deque must not be empty while eob is false; LinkedList.pop throws
        // NoSuchElementException when it is empty.
        val status = stack.pop()
        BattleLog.appendLog("当前阶段：%s", status.toString())
        status.execute()
        // Skips the death checks if the phase itself ended the battle.
        if (!eob) {
            //检查双方体力状态
            if (BattleScreen.p1().sp <= 0 || BattleScreen.p1().hp <= 0) {
                checkDie(BattleScreen.p1())
            }
            // p2 is still checked even if p1's check just set eob.
            if (BattleScreen.p2().sp <= 0 || BattleScreen.p2().hp <= 0) {
                checkDie(BattleScreen.p2())
            }
        }
        return !eob
    }

    fun checkDie(p: Npc) {
        // Throws if the fighter has no battle data.
        val bd = p.battleData!!
        Mylog.d("%s 体力为0， 是否已复活为%b", p.name, bd.alreadyRespawned)
        // The alreadyRespawned flag limits each battle data to a single revive.
        var hasRespawn = !bd.alreadyRespawned
        var respawnType = 0
        var effectName = ""
        if (hasRespawn) {
            // The talent check runs first, so a fighter with both talent 124 and skill 164 gets
            // the full refresh, not the scaled revive.
            if (p.haveTalent(124)) {
                respawnType = 1
                effectName = "【至隐无名】"
            } else if (p.getSkill(164) > 0) {
                respawnType = 2
                effectName = "【入神坐照】"
            } else {
                hasRespawn = false
            }
        }
        if (hasRespawn) {
            Mylog.d("%s 正在复活", p.name)
            when (respawnType) {
                1 -> {
                        p.refresh()
                }

                2 -> {
                    // The revive scales with skill 164 over 250. For example, skill 125 gives a
                    // rate of 0.5, so attr 10 = 800 gives hp and sp of 400. With attr 11 = 300, fp
                    // = min(300, 600). The buff adds 12 to attrs 0–3.
                    val lvlRate = p.getSkill(164).toDouble() / 250.0
                    // Both hp and sp, which is copied from it, are kept at least 1.
                    p.hp = (p.getAttr(10) * lvlRate).toInt().coerceAtLeast(1)
                    p.sp = p.hp
                    p.fp = ((p.getAttr(11) * 2) * lvlRate).toInt().coerceAtMost(p.getAttr(11) * 2)
                    p.purge(-1, PurgePriority.HIGH)
                    Buff.buff(1208, 1, "入神坐照", BuffPriority.FIXED)
                            .setVisible(false)
                            .onGetAttr(0) { v -> v + (lvlRate * 25).toInt() }
                            .onGetAttr(1) { v -> v + (lvlRate * 25).toInt() }
                            .onGetAttr(3) { v -> v + (lvlRate * 25).toInt() }
                            .onGetAttr(2) { v -> v + (lvlRate * 25).toInt() }
                            .setTo(p, 9999)
                }
            }
            bd.alreadyRespawned = true
            val vs = ViewScreen(effectName + p.name + "信春哥，原地复活！")
            // In a headless app, or when the top scene is already a ViewScreen, the notice is
            // inserted instead of pushed.
            if (Gdx.app.type == Application.ApplicationType.HeadlessDesktop || Game.instance.scene.last() is ViewScreen) {
                vs.insertToGame()
            } else {
                vs.pushToGame()
            }
        } else {
            eob = true
            // A set tpflag turns any death into a runaway outcome.
            if (BattleOverScreen.tpflag) {
                BattleOverScreen.zdflag = true
                status = BATTLE_RUNAWAY
            } else {
                // The winner comes from p1's sp and hp, not from which fighter was passed in.
                status = if (p1.sp <= 0 || p1.hp <= 0) BATTLE_PLAYER2_WIN else BATTLE_PLAYER1_WIN
            }
        }
    }

    companion object {
        const val BATTLE_NOT_START = -1
        const val BATTLE_PLAYER1_WIN = 0
        const val BATTLE_PLAYER2_WIN = 1
        const val BATTLE_RUNAWAY = 2
    }
}
