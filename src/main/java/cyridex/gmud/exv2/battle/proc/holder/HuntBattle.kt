/*
 * Settles a hunt fight, where bad picks the badman path (true) or the niceguy path (false). An
 * escape shows a line chosen by the newpj gap in battleRunaway, and a loss goes to battleFail. A
 * win clears the hunt's map events and derives a base experience from level and the shared hunt
 * counter. It then grants scaled experience and potential, resets the hunt timers and queues a
 * reward screen ahead of a win screen. battleRunaway is internal to the companion, so other
 * holders can reuse it.
 */
package cyridex.gmud.exv2.battle.proc.holder

import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.MainCharTile
import cyridex.gmud.exv2.MapScreen
import cyridex.gmud.exv2.battle.BattleSession
import cyridex.gmud.exv2.data.FlyPoint
import cyridex.gmud.exv2.data.GmudMap
import cyridex.gmud.exv2.data.IngameData
import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.data.ResMetric
import cyridex.gmud.exv2.data.TimelineMetric
import cyridex.gmud.exv2.expand.FuxiqinBattle
import cyridex.gmud.exv2.ui.EventScreen
import cyridex.gmud.exv2.ui.TalkingScreen
import cyridex.gmud.exv2.ui.WinScreen

class HuntBattle(private val bad: Boolean, p1: Npc, p2: Npc) : FuxiqinBattle(p1, p2) {
    override fun onBattleResult() {
        when (battle_stat) {
            BattleSession.BATTLE_RUNAWAY -> {
                val newpj = p1.newpj
                val newpj1 = p2.newpj
                // TalkingScreen.ts is set before battleRunaway replaces the current screen.
                TalkingScreen.ts = MapScreen.instance
                battleRunaway(newpj, newpj1)
            }
            BattleSession.BATTLE_PLAYER2_WIN -> battleFail()
            BattleSession.BATTLE_PLAYER1_WIN -> {
                val ss = arrayOf("我会在地狱里等着你的。",
                        "有的人活着，他已经死了。有。。哎，我还没说完。。。",
                        "二十年后又是一条好汉！",
                        "啊！")
                val disp = ArrayList<String>()
                // Math.random() is below 1, so the index is always 0 to 3.
                disp.add(ss[ss.size.toDouble().times(Math.random()).toInt()])

                val mc = MapScreen.instance
                // Clears the event on the tile in front of the player, plus both stored hunt
                // places.
                GmudMap.clearEvent(FlyPoint(mc.map.id, MainCharTile.frontAbsX(), MainCharTile.frontAbsY()))
                GmudMap.clearEvent(IngameData.badmanPlace)
                GmudMap.clearEvent(IngameData.niceguyPlace)

                val rawlvl = Gmud.mc.getPJLvl() + 1
                // Levels 6 to 24 are raised to 25. A raw level of 10 becomes 25, while 5 and 30
                // stay as they are.
                val lvl = if (6 <= rawlvl && 24 >= rawlvl) 25 else rawlvl
                var exp = (lvl * IngameData.huntNumber).toDouble()
                // Bit 2 of yellowcal boosts badman hunts and bit 8 boosts niceguy hunts, each by
                // 20%.
                if (getGame().data.yellowcal and 2 != 0 && bad) {
                    exp *= 1.2
                }
                if (!bad && getGame().data.yellowcal and 8 != 0) {
                    exp *= 1.2
                }
                // The pre-increment counter is checked here. For example, level 25 on hunt 5, bad,
                // with bit 2 set: 125 × 1.2 × 2 = 300.
                if (IngameData.huntNumber % 5 == 0) {
                    exp *= 2.0
                }

                // The counter cycles from 1 to 15 and then wraps to 1, and the wrap sets
                // uuvsxmSwitch if item 590 is held.
                ++IngameData.huntNumber
                if (IngameData.huntNumber > 15) {
                    IngameData.huntNumber = 1
                    if (Gmud.mc.have(590)) {
                        Game.data.uuvsxmSwitch = true
                    }
                }

                var gain_pot = 0
                var gain_exp = 0
                // Badman wins weight experience 4× and potential 3×, and niceguy wins swap the
                // two. Each amount is passed through Gmud.wave with 0.1f.
                if (bad) {
                    IngameData.nextBadman = 40
                    IngameData.huntingBadman = false
                    gain_exp = Gmud.wave((4.0 * exp).toInt(), 0.1f)
                    gain_pot = Gmud.wave((3.0 * exp).toInt(), 0.1f)
                } else {
                    IngameData.nextNiceguy = 40
                    IngameData.huntingNiceguy = false
                    gain_exp = Gmud.wave((3.0 * exp).toInt(), 0.1f)
                    gain_pot = Gmud.wave((4.0 * exp).toInt(), 0.1f)
                }

                // Talent 1012 zeroes both timers, overriding the 40 set just above.
                if (Gmud.mc.haveTalent(1012)) {
                    IngameData.nextBadman = 0
                    IngameData.nextNiceguy = 0
                }

                disp.add("你被奖励了：$gain_exp${"点实战经验，"}$gain_pot${"点潜能"}")
                Gmud.mc.addPot(gain_pot, ResMetric.TASK_HUNT)
                Gmud.mc.earnExp(gain_exp)
                ++getGame().data.stat_hunts
                TimelineMetric.check(TimelineMetric.METRIC_TASK_HUNT, getGame().data.stat_hunts)
                // The win screen is stored in EventScreen.ts before the reward EventScreen
                // replaces the current one.
                EventScreen.ts = WinScreen(p2.id, -1)
                EventScreen(disp, false).replaceCurrent()
            }
        }

    }

    companion object {

        internal fun battleRunaway(pj1: Int, pj2: Int) {
            // From onBattleResult, pj1 comes from p1 and pj2 from p2. Within 20 either way it is a
            // draw line, pj2 more than 20 higher taunts, and otherwise the foe lets go.
            if (Math.abs(pj1 - pj2) <= 20) {
                TalkingScreen("咱们棋逢对手，胜负难分，择日再战！").replaceCurrent()
            } else {
                // With pj1 50 and pj2 80 the foe taunts with the three-line list. With pj1 80 and
                // pj2 50 it only says "罢了".
                if (pj2 > pj1) {
                    val list = ArrayList<String>()
                    list.add("哪里逃！")
                    list.add("有种别跑！")
                    list.add("打不过就跑，真丢人！")
                    TalkingScreen(list).replaceCurrent()
                } else {
                    TalkingScreen("罢了。").replaceCurrent()
                }
            }
        }
    }
}
