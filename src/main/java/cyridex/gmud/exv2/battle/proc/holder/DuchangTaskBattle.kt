/*
 * Runs a casino task as a chain of fights against random thugs, kept as one holder object that
 * scores each result and then either starts the next fight or pays out. Each onBattleResult call
 * adjusts score from battle_stat and advances currentBattle. pass then picks and prepares the next
 * enemy, while the last call grants money, experience, rune fragments and possibly a book, then
 * removes the holder. score, currentBattle and badmanCount are the only state shared between the
 * calls.
 */
package cyridex.gmud.exv2.battle.proc.holder

import java.util.Locale

import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.adapter.Mylog
import cyridex.gmud.exv2.battle.BattleScreen
import cyridex.gmud.exv2.battle.BattleSession
import cyridex.gmud.exv2.blgframework.BasicScreen
import cyridex.gmud.exv2.data.Item
import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.data.NpcModifier
import cyridex.gmud.exv2.data.ResMetric
import cyridex.gmud.exv2.data.TimelineMetric
import cyridex.gmud.exv2.data.logicAnd
import cyridex.gmud.exv2.ui.SleepScreen
import cyridex.gmud.exv2.ui.TalkingScreen

class DuchangTaskBattle(p1: Npc, p2: Npc) : BattleHolder(p1, p2) {
    /**
     * Net total over all fights; it goes negative after enough losses or escapes.
     */
    private var score = 0
    /**
     * Starts at -1, so the first onBattleResult call moves it to 0 and starts the first fight. With
     * badmanCount between 2 and 8, the payout comes on the call after the last fight.
     */
    private var currentBattle = -1
    /**
     * nextInt(7) gives 0 to 6, so the task has 2 to 8 fights.
     */
    private var badmanCount = Gmud.rand.nextInt(7) + 2

    override fun onBattleResult() {
        when (battle_stat) {
            BattleSession.BATTLE_NOT_START -> Mylog.d("战斗尚未开始。")
            BattleSession.BATTLE_PLAYER1_WIN -> {
                score += 6
                Mylog.d("胜利了一场，目前分数为：%d", score)
            }
            // A loss costs 7 in all: 4 for losing plus the same 3 as an escape.
            BattleSession.BATTLE_PLAYER2_WIN -> {
                score -= 4
                Mylog.d("失败了一场。")
                Mylog.d("你逃跑了。")
                score -= 3
                Gmud.mc.refresh()
            }
            BattleSession.BATTLE_RUNAWAY -> {
                Mylog.d("你逃跑了。")
                score -= 3
                Gmud.mc.refresh()
            }
            else -> Mylog.d("战斗尚未开始。")
        }

        ++currentBattle
        if (currentBattle >= badmanCount) {
            BasicScreen.timeFlow(120)
            var money = 0
            var exp = 0
            // The tiers add up. A score of 12 passes the first three tiers for 300 money and 100 +
            // pj*25 experience, where pj is getpj().
            if (score >= 0) {
                money += 100
                exp += 100
            }
            if (score >= 5) {
                money += 100
                exp += Gmud.mc.getpj() * 10
            }
            if (score > 10) {
                money += 100
                exp += Gmud.mc.getpj() * 15
            }
            if (score > 15) {
                money += 100
                exp += Gmud.mc.getpj() * 25
            }
            // One high fragment per 30 points, then mid per 15 and low per 5 of the remainder
            val high = score / 30
            // Score 52 gives high 1, then 22 left gives mid 1, then 7 left gives low 1. A negative
            // score gives counts of zero or below, so every fragment loop is skipped.
            val mid = (score - 30 * high) / 15
            val low = (score - 30 * high - 15 * mid) / 5
            // The next casino task is locked for 2 to 4 game days.
            getGame().data.DuchangTaskCooldownDay = Gmud.getGameDay() + 2 + Gmud.rand.nextInt(3)
            Mylog.d("赌场任务总分：%d", score)
            var disp = "你完成了任务。"
            // money stays 0 only when score is negative, and then no money or experience is
            // granted.
            if (money > 0) {
                disp += "你被奖励了：" + money + "金钱，" + exp + "经验"
                Gmud.mc.earnMoney(money, ResMetric.TASK_DUCHANG)
                Gmud.mc.earnExp(exp)
            }
            if (low > 0) {
                var count = 0
                for (i in 0 until low) {
                    // Only gives that return true are counted, so the message shows what the
                    // player actually received.
                    if (Gmud.mc.give(Item.generateItem(Gmud.findItem("初级符文碎片").id, -1))) {
                        ++count
                    }
                }
                if (count > 0)
                    disp += String.format(Locale.getDefault(), "，初级符文碎片%d个", count)
            }
            if (mid > 0) {
                var count = 0
                for (i in 0 until mid) {
                    if (Gmud.mc.give(Item.generateItem(Gmud.findItem("中级符文碎片").id, -1))) {
                        ++count
                    }
                }
                if (count > 0)
                    disp += String.format(Locale.getDefault(), "，中级符文碎片%d个", count)
            }
            if (high > 0) {
                var count = 0
                for (i in 0 until high) {
                    if (Gmud.mc.give(Item.generateItem(Gmud.findItem("高级符文碎片").id, -1))) {
                        ++count
                    }
                }
                if (count > 0)
                    disp += String.format(Locale.getDefault(), "，高级符文碎片%d个", count)
            }

            // All four values are built before logicAnd runs, so pseudoCheck is called even when
            // an earlier condition is false. The book is granted only if every one of them is
            // true.
            val gen = booleanArrayOf(
                    Game.data.others["宝典剧情"] == "true",
                    Gmud.mc.getPJLvl() > 120,
                    !Gmud.mc.have(547),
                    Game.data.pseudoCheck("参合秘籍", 0.1, 0.08))
            if (logicAnd(*gen)) {
                Gmud.mc.force_give(547)
                disp += "，【参合秘籍】一本"
            }

            ++getGame().data.stat_duchang
            TimelineMetric.check(TimelineMetric.METRIC_TASK_DUCHANG, getGame().data.stat_duchang)
            // The result text and a pause are queued before the holder removes itself.
            TalkingScreen(disp).pushToGame()
            SleepScreen(2.5f).pushToGame()
            removeFromGame()
        } else {
            pass()
        }
    }

    /**
     * Re-applies the casino templates to all four enemy NPCs, then picks one at random, sets its
     * difficulty between 0.7 and just under 1.1, and starts the fight.
     */
    private fun pass() {
        val sel = ArrayList<Int>()
        val npc0 = Gmud.findNpcId("流氓")
        val npc1 = Gmud.findNpcId("盗贼")
        val npc2 = Gmud.findNpcId("强盗")
        val npc3 = Gmud.findNpcId("恶霸")
        sel.add(npc0)
        sel.add(npc1)
        sel.add(npc2)
        sel.add(npc3)

        Gmud.getNpc(npc0).applyTemplate(NpcModifier.TEMPLATE_DUCHANG_ENEMY_1)
        Gmud.getNpc(npc1).applyTemplate(NpcModifier.TEMPLATE_DUCHANG_ENEMY_2)
        Gmud.getNpc(npc2).applyTemplate(NpcModifier.TEMPLATE_DUCHANG_ENEMY_3)
        Gmud.getNpc(npc3).applyTemplate(NpcModifier.TEMPLATE_DUCHANG_ENEMY_4)

        // res indexes sel in the order the NPCs were added, so the when below can match 0 to 3
        // with their intro lines.
        val res = Gmud.rand.nextInt(sel.size)
        val v = sel[res]

        Gmud.getNpc(v).apply {
            difficulty = 0.7f + (0.4f * Gmud.rand.nextFloat())
        }

        p2 = Gmud.getNpc(v)
        BattleScreen.battle(-1, v, null)
        // Clears the stored result after starting the new battle, so the outcome of the previous
        // fight is not carried over.
        battle_stat = BattleSession.BATTLE_NOT_START
        when (res) {
            0 -> {
                TalkingScreen("一个小流氓因为输了很多钱和其他赌徒产生了争执，你便默默地走了过去。").pushToGame()
            }
            1 -> {
                TalkingScreen("你发现了一个盗贼正在鬼鬼祟祟地偷一个赌徒的荷包。你大步向前一下抓住了他的手腕。").pushToGame()
            }
            2 -> {
                TalkingScreen("一个身材高大的蒙面强盗突然出现在了门口，你纵身一跃拦到了他的面前。").pushToGame()
            }
            3 -> {
                TalkingScreen("一个恶名远扬的恶霸来砸场子了，是时候展现自身的实力了。").pushToGame()
            }
        }

        SleepScreen(1.5f).pushToGame()
    }
}
