/*
 * Shows the hero's character sheet over the map. LEFT and RIGHT cycle page through 0–3 and keep
 * the matching tab framed. Every show() rebuilds the text of the current page from Gmud.mc and
 * game.data, so the values are always current.
 */
package cyridex.gmud.exv2.ui

import cyridex.gmud.exv2.FontSize
import cyridex.gmud.exv2.GameConstants
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.MapScreen
import cyridex.gmud.exv2.adapter.BLGGraphics
import cyridex.gmud.exv2.data.Item
import cyridex.gmud.exv2.ui.core.ButtonControlledScreen
import cyridex.gmud.exv2.ui.core.NewButton

/**
 * The character sheet: four pages in StatusBorder, picked with the tabs (StatusButton) by LEFT
 * and RIGHT. BACK or ENTER goes back to the main menu.
 */
class StatusScreen : ButtonControlledScreen() {
    private val border = StatusBorder()
    private val tabs = Array(4) { StatusButton(it) }
    internal var page = 0

    override fun onButtonDown(b: NewButton) {}

    override fun onButtonClick(b: NewButton) {
        when (b) {
            // Adding 3 steps back one page with wraparound, so page 0 goes to page 3.
            NewButton.NB_LEFT -> page = (page + 3) % 4
            NewButton.NB_RIGHT -> page = (page + 1) % 4
            NewButton.NB_BACK, NewButton.NB_ENTER -> game.popScreen()
            else -> {
            }
        }
        // Runs after every button, so exactly one tab is framed at a time.
        for (i in tabs.indices) tabs[i].bordered = i == page
    }

    internal fun pageText(): String {
        val mc = Gmud.mc
        val data = game.data
        return when (page) {
            // Six lines of at most 180 px: they stay in the box with a 7-character name and any title.
            0 -> "姓名：${mc.originName}  性别：${if (mc.sex == 0) "男" else "女"}\n" +
                    "称号：${if (mc.showTitle && Item.notNull(mc.chenghao)) mc.chenghao.name else "无"}  年龄：${mc.age}\n" +
                    "师父：${if (mc.masterid >= 0) Gmud.getNpc(mc.masterid).name else "无"}\n" +
                    "声望：${GameConstants.fame[mc.fame.coerceIn(0, GameConstants.fame.size - 1)]}  " +
                    "武功：${GameConstants.pj[mc.pjLvl.coerceIn(0, GameConstants.pj.size - 1)]}\n" +
                    "经验：${mc.exp}  潜能：${mc.potential}\n" +
                    "金钱：${mc.gold}"
            // Attributes 0–7 come in pairs: even indices end with a gap and odd ones with a line
            // break, which gives four lines.
            1 -> (0..7).joinToString("") { i ->
                GameConstants.ATTR_NAME[i] + "：" + mc.getAttr(i) + if (i % 2 == 0) "  " else "\n"
            } + "生命：${mc.hp}/${mc.getAttr(10)}  体力：${mc.sp}\n" +
                    "内力：${mc.fp}/${mc.maxfp}  加力：${mc.ads}"
            // A talent with no description entry shows as "无".
            2 -> "食物：${mc.food}/${mc.foodmax}  饮水：${mc.drink}/${mc.watermax}\n" +
                    "天赋：${Gmud.getTalent_desc().get(mc.talent)?.name ?: "无"}\n" +
                    "命格：${mc.fate ?: ""}\n" +
                    "${GameConstants.zm[data.syuume]}  难度：${GameConstants.diff[data.game_difficulty]}"
            else -> "杀NPC数：${data.stat_kills}  追杀数：${data.stat_hunts}\n" +
                    "胜利：${data.stat_wins}  赌场：${data.stat_duchang}\n" +
                    "游戏时间：${(data.stat_time / 3600).toInt()}:${(data.stat_time / 60 % 60).toInt()}:${(data.stat_time % 60).toInt()}"
        }
    }

    override fun show() {
        MapScreen.instance.show()
        border.draw()
        for (t in tabs) t.draw()
        // The text is inset 4 pixels from the border and wraps 8 pixels short of its width. The
        // map is drawn first so the sheet sits over it.
        BLGGraphics.drawText(pageText(), border.x + 4, border.y + 2, FontSize.FT_12PX, border.width - 8)
    }

    override fun isStable(): Boolean = true
}
