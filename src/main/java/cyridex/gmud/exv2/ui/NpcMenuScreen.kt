/*
 * Builds and handles the action menu shown when the player faces an NPC. The companion's
 * getWindows checks the NPC's flags, sells list, trading value, id and name to pick which buttons
 * appear. For each button, push stores the action code for that position in the shared binding
 * array. onClick looks up the clicked position in binding and dispatches to talk, look, fight,
 * trade, apprenticeship, learning, rest, fortune, arena, black shop or title screens. Because
 * binding lives in the companion, it always reflects the menu built most recently.
 */
package cyridex.gmud.exv2.ui

import kotlinx.coroutines.launch

import ktx.async.KtxAsync

import cyridex.gmud.exv2.FontSize
import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.Direction
import cyridex.gmud.exv2.MainCharTile
import cyridex.gmud.exv2.MapScreen
import cyridex.gmud.exv2.Settings
import cyridex.gmud.exv2.adapter.BLGGraphics
import cyridex.gmud.exv2.adapter.Bundle
import cyridex.gmud.exv2.adapter.Mylog
import cyridex.gmud.exv2.battle.BattleScreen
import cyridex.gmud.exv2.battle.proc.holder.HuntBattle
import cyridex.gmud.exv2.blgframework.BasicScreen
import cyridex.gmud.exv2.blgframework.CScreen
import cyridex.gmud.exv2.community.BlackShopScreen
import cyridex.gmud.exv2.community.GmudSession
import cyridex.gmud.exv2.data.Event
import cyridex.gmud.exv2.data.IngameData
import cyridex.gmud.exv2.data.isSinglePlayerMode
import cyridex.gmud.exv2.expand.FuXiQin
import cyridex.gmud.exv2.expand2.ktscript.baishi
import cyridex.gmud.exv2.expand2.ktapi.KtApiBase
import cyridex.gmud.exv2.expand2.ktapi.api.SaveApi
import cyridex.gmud.exv2.js.JsCommon
import cyridex.gmud.exv2.ui.core.GmudWindow
import cyridex.gmud.exv2.ui.core.MenuScreen
import cyridex.gmud.exv2.ui.core.YesNoScreen

/**
 * getWindows runs as the superclass argument, before init, so binding is already filled for this
 * NPC when the instance exists.
 */
class NpcMenuScreen(internal var npcid: Int) : MenuScreen(getWindows(npcid)) {
    init {
        // The border is sized by the button count chosen in getWindows.
        dummyBorder = NpcMenuBorder(buttons.size)
    }

    public override fun show() {
        val npc = Gmud.getNpc(npcid)

        MapScreen.getInstance()!!.show()
        MainCharTile.getInstance()!!.drawNow()
        // A background rectangle 12 px per character is cleared under the name before drawing it,
        // e.g. a 4-character name clears 48×12 at the top-left.
        BLGGraphics.drawRect(WINDOW_LEFT, TOP, npc!!.name.length * 12, 12, Gmud.getBgColor())
        BLGGraphics.drawText(npc!!.name, WINDOW_LEFT, TOP, FontSize.FT_12PX)

        dummyBorder!!.draw()
        for (w in buttons!!) w.draw()
    }

    override fun onCancel() {
        // Cancelling goes back to the root screen, not just one level up.
        game!!.popToRootScreen()
    }

    override fun onClick(choice: Int) {
        // choice is a button position, not an action, so binding translates it; e.g. with no
        // saying, position 0 holds action 1 (look).
        when (binding[choice]) {

            // talk
            0 -> {
                // If this NPC is the pending m1 target, talking completes it: m1npc is reset to -1
                // and m1 set, so this reply is not repeated.
                if (IngameData.m1npc == npcid) {
                    val s = "我知道了，多谢来访！"
                    TalkingScreen(s).pushToGame()
                    removeFromGame()

                    IngameData.m1npc = -1
                    IngameData.m1 = true
                    return
                }
                // The trigger receives the map id and the tile in front of the player, which is
                // where the NPC stands.
                val e = Event.talkingTriggers[npcid]
                if (e != null) {
                    removeFromGame()
                    val bundle = Bundle()
                    bundle.putInt("npcMap", MapScreen.getInstance()!!.map!!.id)
                    bundle.putInt("npcX", MainCharTile.frontAbsX())
                    bundle.putInt("npcY", MainCharTile.frontAbsY())
                    Mylog.i(
                            "参数已设置： npcMap = %d, npcX = %d, npcY = %d",
                            bundle.getInt("npcMap"),
                            bundle.getInt("npcX"),
                            bundle.getInt("npcY")
                    )
                    // fall back to the ordinary talk when the trigger does not handle it
                    if (!e.execute(bundle)) {
                        TalkingScreen(npcid).pushToGame()
                    }
                    return
                }
                // no talk trigger.
                when (npcid) {
                    // For these three ids, talking without a trigger only closes the menu; all
                    // others replace the menu with their ordinary talk.
                    135, 189, 188 -> game!!.popScreen()
                    else -> TalkingScreen(npcid).replaceCurrent()
                }
            }

            // look
            1 -> LookScreen(npcid).replaceCurrent()

            // fight
            2 -> {
                // The menu is popped before the battle starts.
                game!!.popScreen()
                val res = FuXiQin.currentSoulStone
                // This local shadows the field: it is the active soul stone's NPC id, or -1
                // without one, and is passed as the first battle participant.
                val npcid = if (res != null) res!!.soulNpcId else -1

                FuXiQin.currentLoots.clear()
                // A hunt battle happens when the NPC has flag 4096 and fame is below 128, or has
                // flag 4 and fame is at least 128. For example, fame 130 with only flag 4096 gives
                // an ordinary battle.
                if ((Gmud.getNpc(this.npcid).haveFlag(4096) && Gmud.mc.fame < 128)
                    || (Gmud.getNpc(this.npcid).haveFlag(4) && Gmud.mc.fame >= 128)
                ) {
                    // HuntBattle gets whether flag 4 is set, the attacker (the soul stone's NPC or
                    // the main character) and the target NPC.
                    BattleScreen.battle(
                        npcid,
                        this.npcid,
                        HuntBattle(
                            Gmud.getNpc(this.npcid).haveFlag(4),
                            if (res != null) Gmud.getNpc(res!!.soulNpcId) else Gmud.mc,
                            Gmud.getNpc(this.npcid)
                        )
                    )
                } else {
                    BattleScreen.battle(this.npcid)
                }
            }

            // trade
            3 -> TradeScreen(npcid, if (Gmud.getNpc(npcid).trading == 2) TradeScreen.MODE_SELL else TradeScreen.MODE_BUY).pushToGame()

            // become an apprentice
            4 -> {
                val npc = Gmud.getNpc(npcid)
                // baishi decides acceptance; when it returns false nothing else happens in this
                // branch.
                if (baishi(npc)) {
                    // TalkingScreen.ts is set to a talking screen whose click returns straight to
                    // the root screen.
                    TalkingScreen.ts = object : TalkingScreen(
                        "你跪了下来，向" + Gmud.getNpc(npcid).name + "恭恭敬敬地磕了四个响头，叫道：『师父』！"
                    ) {
                        override fun onClick(tx: Int, ty: Int) {
                            BasicScreen.getGame().popToRootScreen()
                        }
                    }
                    // A negative masterid means no master; otherwise the previous master loses
                    // qingjiaoable before being replaced.
                    if (Gmud.mc.masterid >= 0) {
                        Gmud.getNpc(Gmud.mc.masterid).qingjiaoable = false
                    }
                    Gmud.mc.masterid = npcid
                    Gmud.mc.faction = Gmud.getNpc(npcid).faction
                }
            }

            // learn from master
            5 -> {
                // TalkingScreen.ts is reset to the map screen for any refusal shown below.
                TalkingScreen.ts = MapScreen.getInstance()
                when (this.npcid) {
                    6 -> {
                        // Attribute 8 below 800000 gets a refusal instead of the learning screen.
                        if (Gmud.mc.getAttr(8) < 800000)
                            TalkingScreen("去去去，攒够经验再来吧！").pushToGame()
                        else
                            TradeScreen(this.npcid, TradeScreen.MODE_LEARN).pushToGame()
                    }
                    136 -> {
                        val msg = ArrayList<String>()
                        msg.add("神奇的鸡啊，您懂得最多，我该如何从这个鬼地方出去呢？")
                        msg.add("还没等你反应过来，神奇的鸡一记飞踢，将你踢到了五指山。")
                        EventScreen(msg, false).pushToGame()
                        // The follow-up screen moves the player to map 33 at (9, 8) facing left on
                        // its first update and returns to root. The return skips the shared
                        // learning path.
                        EventScreen.ts = object : CScreen() {
                            public override fun update(deltaTime: Float) {
                                MapScreen.getInstance()!!.jumpTo(33, 9, 8, Direction.LEFT)
                                BasicScreen.getGame().popToRootScreen()
                            }

                            public override fun present(deltaTime: Float) {}
                            public override fun pause() {}
                            public override fun resume() {}
                            public override fun dispose() {}
                        }
                        return
                    }
                    // This NPC teaches only if the player holds the item looked up by that name.
                    205 -> if (!Gmud.mc
                                    .have(Gmud.findItem("玄铁令").id)
                    ) {
                        TalkingScreen("去去去，找到玄铁令再来吧！").pushToGame()
                    } else {
                        TradeScreen(this.npcid, TradeScreen.MODE_LEARN).pushToGame()
                    }
                    else -> TradeScreen(this.npcid, TradeScreen.MODE_LEARN).pushToGame()
                }
            }

            // rest
            6 -> {
                // Resting refreshes the character, advances time by 40 and shows the sleep screen.
                Gmud.mc.refresh()
                BasicScreen.timeFlow(40)
                SleepScreen(1.0f).pushToGame()
            }

            // Code 7, pushed only when a spouse id is set, just returns to the root screen.
            7, 8 -> game!!.popToRootScreen()

            // draw a fortune lot
            14 -> {
                // The lot shows the fate text; luckness is only logged.
                TalkingScreen("你求了一支签，上面写着：" + Gmud.mc.fate).replaceCurrent()
                Mylog.d("玩家的运气为%d", Gmud.mc.luckness)
            }
            // NPC 135's arena and team arena, both behind a community login
            12 -> GmudSession.check { s -> if (s.isEmpty) NotificationScreen("请重新登录社区!").pushToGame() else cyridex.gmud.exv2.community.ArenaMenuScreen(s).pushToGame() }
            // Unlike code 12, the second arena screen is built without the session.
            13 -> GmudSession.check { s -> if (s.isEmpty) NotificationScreen("请重新登录社区!").pushToGame() else cyridex.gmud.exv2.community.arena2MenuScreen().pushToGame() }
            15 -> Companion.toBlackShop()
            // Holding item 375 refreshes for free without consuming anything. Otherwise item 322
            // is required, and one is used after confirming.
            16 -> if (Gmud.mc.have(375)) {
                BlackShopScreen.refreshBlackShop()
                NotificationScreen("刷新成功！").pushToGame()
            } else if (!Gmud.mc.have(322)) {
                TalkingScreen("你没有刷新令！").replaceCurrent()
            } else {
                object : YesNoScreen("确定要使用刷新令刷新黑店物品吗？") {
                    protected override fun onYes() {
                        BlackShopScreen.refreshBlackShop()

                        // One refresh item is dropped only after the refresh has run.
                        Gmud.mc.drop(322, 1)
                        removeFromGame()
                        NotificationScreen("刷新成功！").pushToGame()
                    }

                    protected override fun onNo() {
                        removeFromGame()
                    }
                }.pushToGame()
            }

            // claim titles
            17 -> {
                // The talking script 432 runs before any title is granted.
                JsCommon.callTalkingScript(432)

                // Each local condition grants its title independently, so several can be given in
                // one click.
                if (Game.data.fp.size >= 100) Gmud.mc.force_give(505)
                if (Gmud.mc.fate == "后福无量") Gmud.mc.force_give(506)
                if (Game.data.stat_kills > 0) Gmud.mc.force_give(477)
                val prefs = Settings.prefs
                if (prefs.getBoolean("boss124")) Gmud.mc.force_give(474)
                if (prefs.getBoolean("boss126")) Gmud.mc.force_give(475)
                if (prefs.getBoolean("boss125")) Gmud.mc.force_give(476)
                // Title tiers are cumulative: with 20 kind-6 items, both 525 and 526 are granted.
                val titleCount =
                    Gmud.mc.inventory.count { it.kind == 6 }
                if (titleCount >= 5) Gmud.mc.force_give(525)
                if (titleCount >= 15) Gmud.mc.force_give(526)
                if (titleCount >= 30) Gmud.mc.force_give(527)
                if (titleCount >= 50) Gmud.mc.force_give(528)
                if (titleCount >= 80) Gmud.mc.force_give(529)
                if (titleCount >= 100) Gmud.mc.force_give(530)
                // Online titles are requested only outside single-player with a non-empty session.
                // The coroutine finishes after onClick returns, and a null result grants nothing.
                if (!isSinglePlayerMode() && !GmudSession.currentSession
                                .isEmpty
                ) {
                    KtxAsync.launch {
                        val dto = SaveApi.claimChenghao.callLocked(KtApiBase.BaseParamDto(), "正在下载称号")

                        if (dto != null) {
                            dto.chenghao.forEach {
                                Gmud.mc.force_give(it)
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {

        const val TOP = 0
        const val WINDOW_LEFT = 0

        /**
         * There are ten slots, one per button position. push writes index w.size - 1, so an
         * eleventh button would be out of range. Entries beyond the current button count keep
         * stale values.
         */
        internal var binding = intArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0)

        internal fun getWindows(npcid: Int): Array<GmudWindow> {
            val w = ArrayList<NpcMenuButton>()
            val npc = Gmud.getNpc(npcid)
            // Talk appears only for NPCs with a non-empty saying; look is hidden by flag 128.
            if (!npc!!.saying.isEmpty()) push(w, 0)
            if (!npc!!.haveFlag(128)) push(w, 1)
            // Fight is hidden by flag 64 or by a soul stone held for this NPC.
            if (!npc!!.haveFlag(64) && !FuXiQin.haveSoulStone(npcid))
                push(w, 2)
            val sells = npc!!.sells
            if (sells!!.size > 0 || npc!!.trading == 2) push(w, 3)
            // If the NPC lacks flags 1 and 256 and is not the player's master, apprenticeship is
            // offered only with flag 2 or trading above 100. Otherwise learning (5) is offered.
            if (!npc!!.haveFlag(1) && Gmud.mc.masterid != npc!!.id && !npc!!.haveFlag(256)) {
                if (npc!!.haveFlag(2) && Gmud.mc.masterid != npc!!.id || npc!!.trading > 100)
                    push(w, 4)
            } else {
                push(w, 5)
            }
            if (npc!!.haveFlag(256)) {
                push(w, 6)
                // A resting NPC also gets code 7 when the game data has a spouse id.
                if (BasicScreen.getGame().data.spouseid != "") push(w, 7)
            }
            if (npc!!.id == 135) {
                push(w, 12)
                push(w, 13)
            }
            // This button is chosen by the NPC's name rather than its id.
            if (npc!!.name == "迎客道童") push(w, 14)

            if (npc!!.id == 369) {
                // The black shop buttons for NPC 369 need a logged-in community session.
                if (!GmudSession.currentSession.isEmpty) {
                    push(w, 15)
                    push(w, 16)
                }
            }
            if (npc!!.id == 432) push(w, 17)
            return w.toTypedArray<GmudWindow>()
        }

        // adds a button and remembers which action its position maps to
        private fun push(w: ArrayList<NpcMenuButton>, i: Int) {
            // Each button is built with its action code and its position.
            w.add(NpcMenuButton(i, w.size))
            binding[w.size - 1] = i
        }

        fun toBlackShop() {
            // When the refresh counter is at or below zero, stock is regenerated and the counter
            // is reset to 100–199.
            if(Game.data.blackshopRefreshRound <= 0){
                BlackShopScreen.refreshBlackShop()
                Game.data.blackshopRefreshRound = 100 + Gmud.rand.nextInt(100)
            }

            // Null or empty stock shows a sold-out message in place of the shop.
            if (Game.data.blackShopContent != null && !Game.data.blackShopContent!!.isEmpty())
                BlackShopScreen().pushToGame()
            else
                TalkingScreen("我店里的东西卖光了，请等我下次进货或者使用刷新令吧！").replaceCurrent()
        }
    }
}
