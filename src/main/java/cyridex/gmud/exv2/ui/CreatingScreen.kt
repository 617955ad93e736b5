/*
 * Runs new-character setup as a menu of eight stacked buttons: rows 0 to 3 set attributes, 4
 * difficulty, 5 talent, 6 gender, and 7 starts the game. Left and right change the value of the
 * row under cursor, and show redraws every value plus a description of that row. A click first
 * checks that free points are not negative, then opens a yes/no dialog. On yes, the dialog writes
 * the choices into Gmud.mc and game.data, moves to the start map, saves and returns to the root
 * screen.
 */
package cyridex.gmud.exv2.ui

import java.util.Arrays
import java.util.Locale
import kotlin.math.min

import cyridex.gmud.exv2.Direction
import cyridex.gmud.exv2.FontSize
import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.MainCharTile
import cyridex.gmud.exv2.MapScreen
import cyridex.gmud.exv2.SavingScreen
import cyridex.gmud.exv2.adapter.BLGGraphics
import cyridex.gmud.exv2.data.Room
import cyridex.gmud.exv2.ui.core.MenuScreen
import cyridex.gmud.exv2.ui.core.NewButton
import cyridex.gmud.exv2.ui.core.YesNoScreen

class CreatingScreen : MenuScreen(getButtons()) {

    /**
     * Parallel lists indexed by talentCursor: entry 0 is the no-talent choice with ID 0, and the
     * rest follow the order of Gmud.getTalent_desc().
     */
    private val talentName = ArrayList<String>()
    private val talentID = ArrayList<Int>()
    internal var border1 = AutoWindow(57, 6, 120, 180, "")
    internal var border2 = AutoWindow(189, 6, 120, 180, "")
    internal var attr = intArrayOf(20, 20, 20, 20)
    internal var difficulty = 1
    internal var diff = arrayOf("简单", "正常", "困难", "骨灰")
    internal var gender = "男"
    internal var talentCursor = 0
    /**
     * Free points start at three per syuume; each attribute step trades one point, so the sum of
     * attr plus freeAttrPoints stays 80 + syuume * 3.
     */
    internal var freeAttrPoints = game.data.syuume * 3

    init {
        // Only talents whose selectable level lies in 0..min(syuume, 5) are offered; with syuume
        // 2, talents with selectable 0, 1 or 2 appear.
        val sk = min(game.data.syuume, 5)
        talentID.add(0)
        talentName.add("无天赋")
        for (i in 0 until Gmud.getTalent_desc().size()) {
            if (Gmud.getTalent_desc().valueAt(i).selectable in 0..sk) {
                talentID.add(Gmud.getTalent_desc().keyAt(i))
            }
        }
        for (i in 1 until talentID.size)
            talentName.add(Gmud.getTalent_desc().get(talentID[i])!!.name)
    }

    override fun onButtonClick(b: NewButton) {
        when (b) {
            NewButton.NB_LEFT -> when {
                // Attributes stay within 10..30; freeAttrPoints may go negative here and is checked
                // only on start.
                cursor < 4 -> if (attr[cursor] > 10) {
                    attr[cursor]--
                    freeAttrPoints++
                }
                // Difficulty wraps within 0..3, so pressing left at 0 gives 3, the last entry of
                // diff.
                cursor == 4 -> {
                    difficulty--
                    if (difficulty < 0) difficulty = 3
                }
                cursor == 5 -> {
                    talentCursor--
                    if (talentCursor < 0) talentCursor = talentName.size - 1
                }
                cursor == 6 -> switchGender()
            }
            NewButton.NB_RIGHT -> when {
                cursor < 4 -> if (attr[cursor] < 30) {
                    attr[cursor]++
                    freeAttrPoints--
                }
                cursor == 4 -> {
                    difficulty++
                    if (difficulty > 3) difficulty = 0
                }
                cursor == 5 -> {
                    talentCursor++
                    if (talentCursor >= talentName.size) talentCursor = 0
                }
                cursor == 6 -> switchGender()
            }
            else -> super.onButtonClick(b)
        }
    }

    override fun onClick(index: Int) {
        // The index is not read, so the check and the confirmation are the same for every button
        // that reaches onClick.
        if (freeAttrPoints < 0) {
            SimpleNotificationScreen("剩余属性点必须不小于零！")
                    .pushToGame()
        } else {
            object : YesNoScreen("确定属性点分配完毕，开始游戏吗？") {
                override fun onYes() {
                    // attr follows the button order, so attr[2] goes to wxg and attr[3] goes to
                    // bon.
                    Gmud.mc.str = attr[0]
                    Gmud.mc.agi = attr[1]
                    Gmud.mc.bon = attr[3]
                    Gmud.mc.wxg = attr[2]
                    game.data.game_difficulty = this@CreatingScreen.difficulty
                    Gmud.mc.skills.clear()
                    // With every skillsckd entry at -1, the greater-than-10 check in ActionScreen
                    // finds nothing to practice.
                    Arrays.fill(Gmud.mc.skillsckd, -1)
                    if ("男" == gender) {
                        Gmud.mc.sex = 0
                    } else {
                        Gmud.mc.sex = 1
                    }
                    // Looking falls as str and wxg rise: with str 20 and wxg 20 it is 10 plus a
                    // random part below 20, giving 10 to 29.
                    Gmud.mc.looking = (30 - Gmud.mc.str + Math.random() * (30 - Gmud.mc.wxg / 2)).toInt()
                    Gmud.mc.food = 100
                    Gmud.mc.drink = 100
                    Gmud.mc.talent = talentID[talentCursor]
                    Gmud.mc.give(42)
                    Gmud.mc.createVersionCode = 2021010402
                    Gmud.mc.nowVersionCode = 2021010402
                    MapScreen.getInstance().jumpTo(1, 9, 7, Direction.DOWN)
                    // Runs after jumpTo so the recorded map position and direction are the new ones.
                    game.data.addfp(1, MainCharTile.absX(), MainCharTile.absY(),
                            MainCharTile.getInstance().currentDirection)
                    Room().afterProcess()
                    Gmud.mc.refresh()
                    SavingScreen().save()
                    // Popping to the root removes both this dialog and the creation screen once
                    // the save has run.
                    game.popToRootScreen()
                }

                override fun onNo() {
                    game.popScreen()
                }

            }.pushToGame()
        }

    }

    override fun onCancel() {}
    override fun show() {
        val bl = BLGGraphics
        bl.clear(Gmud.getBgColor())
        border1.draw()
        border2.draw()
        // Rows 0 to 4 get left and right arrows at x 114 and 156, and rows 0 to 3 also show their
        // value at x 135, each on the same y as its button.
        for (i in 0..7) {
            buttons[i].draw()
            if (i < 5) {
                val arr = Game.getInstance().assets.left
                val arrR = Game.getInstance().assets.right
                bl.drawTexture(arr, 114, i * 21 + 24 - 6 - 6)
                bl.drawTexture(arrR, 156, i * 21 + 24 - 6 - 6)
            }
            if (i < 4)
                bl.drawText(attr[i].toString() + "", 135, i * 21 + 24 - 6 - 6, FontSize.FT_12PX)
        }
        // The difficulty, talent and gender values sit at y 96, 117 and 138, matching rows 4 to 6
        // (4 * 21 + 12 = 96).
        bl.drawText(diff[difficulty], 129, 96, FontSize.FT_12PX)
        bl.drawText(talentName[talentCursor], 117, 117, FontSize.FT_12PX)
        bl.drawText(gender, 117, 138, FontSize.FT_12PX)
        // The description is picked by cursor, so cursor must stay within 0..7; it is drawn in the
        // right window starting at x 195.
        var tex = String.format(Locale.getDefault(), "剩余属性点：  %d%n%n    ", freeAttrPoints) + arrayOf(
                "臂力代表人物肌肉力量的强度，它影响你的攻击伤害和饭量大小。不论是徒手搏击还是持械相斗，臂力越大，当然敌人受的伤便越重，暴击造成的伤害也越高。",
                "敏捷影响一个人的速度，命中及躲避的能力。敏捷越高，便越容易避开对手的攻击，同时敏捷高的人可以先发制人，更轻易地攻击到对方，从而快速解决战斗。",
                "悟性简单地说就是你的学习领会能力，包括读书、理解师傅的教诲、对招式的参悟等。悟性高的人花同样多的潜能能学到比悟性低的人更多的东西，读书也来得更快，战斗中也更容易看破敌人的招式，从而格挡并发动反击。",
                "根骨主要影响气力的恢复速度。根骨越好的人恢复得越快，短时休息后就又能投入战斗。根骨好的人在战斗中具有敏感的判断力，当招式加身时会自然的顺势闪避，以免伤及要害。",
                "难度越高，战斗中NPC的属性就越高。", "天赋是赋予你的特殊能力。\n\n", "性别会影响外貌和NPC对你的态度。\n\n",
                "准备好了吗？点击开始你的英雄坛之旅。")[cursor]
        // A talent's own description is added only on the talent row, and only when a real talent
        // rather than entry 0 is chosen.
        if (talentCursor > 0 && cursor == 5)
            tex += Gmud.getTalent_desc().get(talentID[talentCursor])!!.toString()
        bl.drawText(tex, 195, 12, FontSize.FT_12PX, 108)
    }

    override fun isStable(): Boolean = false

    internal fun switchGender() {
        if ("男" == gender) gender = "女" else gender = "男"
    }

    companion object {
        private const val MALE = "男"

        /**
         * The counter i is captured by the init lambda, which Array calls in index order, so
         * button i sits at y = i * 21 + 12; row 3, for example, is at 75.
         */
        private fun getButtons(): kotlin.Array<AutoButton> {
            var i = 0
            val buttonText = arrayOf("臂力", "敏捷", "悟性", "根骨", "难度", "天赋", "性别", "开始游戏")
            val b = Array<AutoButton?>(8, {
                val r = AutoButton(57 + 12, i * 21 + 24 - 6 - 6, buttonText[i])
                i++
                r
            })
            return b.requireNoNulls()
        }
    }
}
