/*
 * Picks what follows a fight from the session result, inside a KtxAsync coroutine. A win routes by
 * the foe's id, flags and talents to the finish screen, a win screen, or a kill prompt that
 * updates kill records, fame and the wanted-man state. A loss calls battleFail unless the foe has
 * positive fame and the player has 128 or more. Running away passes both ratings to HuntBattle.
 */
package cyridex.gmud.exv2.battle.proc.holder

import kotlinx.coroutines.launch

import ktx.async.KtxAsync

import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.MapScreen
import cyridex.gmud.exv2.battle.BattleScreen
import cyridex.gmud.exv2.battle.BattleSession
import cyridex.gmud.exv2.data.GmudMap
import cyridex.gmud.exv2.data.IngameData
import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.expand.ChooseLootScreen
import cyridex.gmud.exv2.expand.FuXiQin
import cyridex.gmud.exv2.expand.FuxiqinBattle
import cyridex.gmud.exv2.ui.EventScreen
import cyridex.gmud.exv2.ui.FinishScreen
import cyridex.gmud.exv2.ui.TalkingScreen
import cyridex.gmud.exv2.ui.WinScreen
import cyridex.gmud.exv2.ui.core.YesNoScreen

class CommonBattle(p1: Npc, p2: Npc, currentCount:Int = 1) : FuxiqinBattle(p1, p2) {
    /**
     * Stores the constructor's count in the inherited field; win screens show it in auto battle,
     * and loot choice needs it above 1.
     */
    init {
        //设置战斗次数
        this.currentCount = currentCount
    }

    override fun onBattleResult() {
        KtxAsync.launch {
            when (battle_stat) {
                BattleSession.BATTLE_PLAYER1_WIN -> {
                    p2.refresh()
                    // The four last foes end the game: their ending takes the win screen's place.
                    if (p2.id in intArrayOf(124, 125, 126, 132)) {
                        BattleScreen.bossid = p2.id
                        FinishScreen().replaceCurrent()
                        return@launch
                    }
                    if (p2.haveFlag(16)) {
                        // Foes with both flags go into vanishNotes, and their win screen gets -1
                        // as the count.
                        if (p2.haveFlag(1024)) {
                            IngameData.vanishNotes.add(p2.id)
                            WinScreen(p2.id, -1).replaceCurrent()
                        } else {
                            // With auto battle on, the screen receives currentCount, e.g. 3;
                            // otherwise -1.
                            WinScreen(p2.id,
                                    if (FuXiQin.autoBattle) currentCount
                                    else -1
                            ).replaceCurrent()
                        }
                    } else {
                        // Beating a foe with talent 133 lowers the player's lookingplus by one.
                        if (p2.haveTalent(133)) {
                            Gmud.mc.lookingplus--
                        }
                        // Only foes not yet in the player's wx list, and only for characters whose
                        // createVersionCode exceeds the fixed threshold, may be recorded.
                        if (Gmud.mc.wx.firstOrNull { it.first.toInt() == p2.id } == null && Gmud.mc.createVersionCode > 2019090801) {
                            //武学录中没有本NPC时：武学录未满40个且对手评价超过270，
                            //或者对手有时间线记录，则加入武学录
                            if ((Gmud.mc.wx.size < 40 && p2.newpj > 270) || p2.timelineRecorder) {
                                Gmud.mc.wx.push(p2.id to Game.data.realGameTime)
                            }
                        }
                        // Auto battle never asks. When asked, a yes takes the kill path and a no
                        // falls through to the ordinary win screen.
                        if (!FuXiQin.autoBattle && YesNoScreen.putAsync("${Gmud.mc.name}这一刀要砍下去吗？")) {
                            val hzyy = arrayOf(
                                    "我会在地狱里等着你的。",
                                    "有的人活着，他已经死了。有。。哎，我还没说完。。。",
                                    "二十年后又是一条好汉！",
                                    "啊！"
                            )
                            val ptyy: MutableList<String> = ArrayList()
                            // Math.random() lies in [0, 1), so with four lines the index runs 0 to
                            // 3; 0.8 gives 3.2, truncated to 3.
                            ptyy.add(hzyy[(Math.random() * hzyy.size).toInt()])
                            BattleHolder.game.data.death_note.add(p2.id) //将人物加入genocide名册
                            BattleHolder.game.data.stat_kills++ //杀人数量计数
                            //下面是杀人对名声的影响；名声较高时杀死通缉犯会清除通缉状态
                            when {
                                Gmud.mc.fame >= 128 ->
                                    when {
                                        p2.fame > 0 -> {
                                            Gmud.mc.fame -= p2.fame * 2
                                            GmudMap.clearEvent(IngameData.badmanPlace)
                                            IngameData.huntingBadman = false
                                            IngameData.badman = -1
                                            IngameData.badmanTemplate = -1
                                            IngameData.badmanPlace = null
                                            IngameData.huntNumber = 1
                                        }
                                        else -> Gmud.mc.fame -= p2.fame
                                    }
                                else ->
                                    when {
                                        p2.fame > 0 -> Gmud.mc.fame -= p2.fame
                                    }
                            }
                            // Foes with flag 4 or 4096 also clear the event at MapScreen.npcPlace.
                            if (p2.haveFlag(4) || p2.haveFlag(4096)) {
                                GmudMap.clearEvent(MapScreen.npcPlace)
                            }
                            // WinScreen is handed to EventScreen.setTs before the farewell event
                            // screen is pushed; the return then skips the plain win screen below.
                            EventScreen.setTs(WinScreen(p2.id))
                            EventScreen(ptyy, false).pushToGame()
                            return@launch
                        }
                        WinScreen(p2.id,
                                if (FuXiQin.autoBattle) currentCount
                                else -1
                        ).pushToGame()
                        Gmud.getNpc(p2.id).refresh()
                    }
                }
                BattleSession.BATTLE_PLAYER2_WIN -> {
                    //如果不是通缉犯或者声望不够
                    if (p2.fame <= 0 || Gmud.mc.fame < 128) {
                        //failed
                        battleFail()

                    } else {
                        // Losing to a foe with positive fame while holding 128 or more fame avoids
                        // battleFail; loot choice follows only after more than one fight with loot
                        // waiting.
                        TalkingScreen("承让了。").replaceCurrent()
                        if (currentCount > 1 && FuXiQin.currentLoots.isNotEmpty()) {
                            ChooseLootScreen().insertToGame()
                        }
                    }
                    return@launch
                }
                BattleSession.BATTLE_RUNAWAY -> {
                    // Both ratings are read before MapScreen.instance is handed to
                    // TalkingScreen.setTs, then passed to HuntBattle.battleRunaway.
                    val pj1 = p1.newpj
                    val pj2 = p2.newpj
                    //玩家逃跑
                    TalkingScreen.setTs(MapScreen.instance)
                    HuntBattle.battleRunaway(pj1, pj2)
                }
            }
        }
    }
}
