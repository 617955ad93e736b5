/*
 * Shows the ending crawl for the defeated boss, then on a click rates the run and chains three
 * screens: a clear summary, an epilogue and a save prompt. The boss id read from BattleScreen
 * picks the ending text at construction, and present scrolls that text upward each frame under a
 * fixed header. Saving marks a new game, raises the highest cycle and may record the boss before
 * the restart.
 */
package cyridex.gmud.exv2.ui

import cyridex.gmud.exv2.FontSize
import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.GameConstants
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.SavingScreen
import cyridex.gmud.exv2.Settings
import cyridex.gmud.exv2.adapter.BLGGraphics
import cyridex.gmud.exv2.battle.BattleScreen
import cyridex.gmud.exv2.expand.BigEventScreen
import cyridex.gmud.exv2.ui.core.FullScreen
import cyridex.gmud.exv2.ui.core.MenuScreen
import cyridex.gmud.exv2.ui.core.YesNoScreen

class FinishScreen : FullScreen() {
    /**
     * Ending text, which stays empty for any boss id other than the four handled, so only the
     * header is drawn.
     */
    internal var s = ""
    internal var x: Int = 0

    init {
        when (BattleScreen.bossid) {
            124 -> s = "   我是谁：不要以为你真的打败了我，这只是剧情的安排。其实还有两个更精采的结……                        画外音：快下场！你已经说的够多了。                我走到六芒星阵中央，按下了时空转换的按钮。        。。。。。。                    _END_"
            125 -> s = "   东方求败：为了所谓的正义，可以不择手段吗？我只是做了自己想做的事，我错了吗？倒是你，一直生活在正义的阴影下，失去了自我，那才是可悲呢。                住口！你这样的人也配谈正义吗？                    东方求败：想杀人灭口吗？可惜我还不想死。再见了。  不知什么时候东方求败打开了时空转换装置。看着他渐渐变小的背影，我毫不犹豫地冲了上去。                 。。。。。。                    _END_"
            126 -> s = "  道德和尚：你赢了。但是请施主记住，正义终将战胜邪恶。只可惜你却看不到那一天了。我慢慢走近，一刀劈了下去。就象砍进棉花里，没有任何声音，道德和尚在一瞬间消失了。难道说。。。              轰－！                        我惊异地发现，这一刀斩在了时空转换装置上。          周围的景物在迅速的变更，感觉如同掉进了无尽的深渊。     。。。。。。                     _END_"
            132 -> s = "      丘比：咳咳……你还真是着急，好吧，这次算你赢了。但是之前我的话还没说完……我翻动丘比的身体，并没有找到时空转换装置                    丘比：不用费力气了，你在杀死宇文天启的时候，已经获得了魔法少女的能力，简称魔力。                那么，我想回去随时都可以了？丘比摇身一变，渐渐消失的同时出现了宇文天启的轮廓，你仿佛明白了什么。。。。                 _END_"
        }
        // Start offset in tenths of a pixel: 200 gives a first draw at y=20, just below the
        // 16-pixel header band.
        x = 200
    }

    override fun present(deltaTime: Float) {
        val g = BLGGraphics
        g.clear(Gmud.bgColor)
        // Moving 2 tenths per frame lifts the text one pixel every five frames, and x keeps
        // falling with no lower bound.
        x -= 2
        g.drawText(s, 0, x / 10, FontSize.FT_16PX, 320)
        // Blanks any text that has scrolled into the header band before the header is drawn over
        // it.
        g.drawRect(0, 0, 320, 16, Gmud.bgColor)
        g.drawText("==================结局==================", 0, 0, FontSize.FT_16PX, 999)

    }

    override fun onTouchDown(tx: Int, ty: Int) {}
    override fun onClick(tx: Int, ty: Int) {
        val data = Game.data
        //计算评分
        var title: String
        // The first matching branch wins, so the order sets priority; a player with fame 170 and
        // 70 kills gets the fame title, because that test comes before the kill count.
        if (data.gold_medal > 4 && Gmud.mc.fame > 128) title = "武林盟主"
        else if (data.q2048_best > 3000) title = "纵横捭阖"
        else if (data.dancing_best > 5000) title = "舞林高手"
        else if (data.stat_feeds > 50) title = "人们都认为你是吃货"
        else if (Gmud.mc.getSkill(9) > 170) title = "有脚书橱"
        else if (data.stat_hunts > 127) title = "无情名捕"
        else if (data.stat_hunts == 0 && data.stat_kills == 0) title = "好好先生"
        else if (Gmud.mc.getface() > 47 && Gmud.mc.sex == 1 && data.stat_kills > 63) title = "邪恶天使"
        else if (Gmud.mc.getface() > 47 && Gmud.mc.sex == 1) title = "绝代佳人"
        else if (Gmud.mc.fame >= 160) title = "盖世大侠"
        else if (data.stat_kills > 63) title = "冷血屠夫"
        else if (Gmud.mc.age < 20) title = "神行太保"
        else if (data.stat_asss > 47) title = "浪子杀手"
        else title = "普通菜鸟"

        val s1 = GameConstants.zm[data.syuume]
        val s2 = GameConstants.diff[data.game_difficulty]
        // stat_time is split into hours, minutes and seconds, so 3725 shows as 1:2:5, with no zero
        // padding.
        val s3 = ("周目：" + s1 + "\n难度：" + s2 + "\n时间："
                + (data.stat_time / 3600).toInt() + ":" + (data.stat_time / 60 % 60).toInt() + ":" + (data.stat_time % 60).toInt() + "\n杀NPC数："
                + data.stat_kills + "\n追杀数：" + data.stat_hunts + "\n名声：" + Gmud.mc.fame + "\n等级评定：" + title)
        // num runs from 0 to 159, so the first epilogue's chance is fame/160, and a fame of 160 or
        // more always picks it.
        val num = Gmud.rand.nextInt(160)
        var s4 = ""
        if (num < Gmud.mc.fame) s4 = "“喂，喂！醒醒！太阳都晒到屁股了。\n再不起床就要迟到啦。”\n？？？\n一阵忙乱之后。\n“有没有搞错？今天可是星期日啊！”\n。。。。。。"
        else s4 = "终于着陆了。眼前是一个嘈杂的市场。\n到处都是蓝眼睛白皮肤的外国人，而且\n装扮也很奇怪。\n“请问，这里是拍片现场吗？”\n“WHAT YOU SAY？”\n不会吧？竟然来到了中世纪的欧洲。\nMY GOD！"

        // Each screen receives the next one as its follow-on, and replaceCurrent swaps this screen
        // out for the summary.
        BigEventScreen("通关", s3, true,
                BigEventScreen("尾声", s4, true,
                        object : YesNoScreen("恭喜你通关了，请问是否保存进度？如果保存的话，那么下次进入将开始新游戏，并可以选择下一周目。否则下次进入将继续通关之前的存档。") {
                            override fun onYes() {
                                SavingScreen().save()
                                // Through the setting, whose value the title screen keeps once read.
                                Settings.NotSettings.maxSyuume = Math.min(5, data.syuume + 1)
                                val prefs = Settings.prefs.putBoolean("newgame", true)
                                // The boss flag is stored only when the fifth cycle is cleared on
                                // difficulty 3.
                                if (Game.data.syuume == 5 && Game.data.game_difficulty == 3) {
                                    prefs.putBoolean("boss" + BattleScreen.bossid, true)
                                }
                                // Persists the queued preference values before the restart.
                                prefs.flush()
                                MenuScreen.game.restart()
                            }
                            override fun onNo() {
                                // Declining skips the save and returns to the root screen.
                                MenuScreen.game.popToRootScreen()
                            }
                        })).replaceCurrent()
    }
    override fun onTouchUp(tx: Int, ty: Int) {}
    override fun onTouchMove(tx: Int, ty: Int) {}

}
