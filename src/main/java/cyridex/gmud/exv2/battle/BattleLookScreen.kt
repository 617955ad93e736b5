/*
 * Builds a read-only status page for each fighter once, when the screen is created. Each page
 * holds the fighter's name, two resource lines, selected attributes with their change since the
 * battle started, visible buffs, and, for a fighter other than MainChar, its available items. The
 * two pages live in text and are selected by cur, while pos scrolls the main window's text in
 * 12-pixel steps. onButtonClick changes pos and cur, and show clears the screen and redraws the
 * hint window and the main window.
 */
package cyridex.gmud.exv2.battle

import cyridex.gmud.exv2.FontSize
import cyridex.gmud.exv2.GameConstants
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.adapter.BLGGraphics
import cyridex.gmud.exv2.battle.proc.getAvailableItems
import cyridex.gmud.exv2.data.MainChar
import cyridex.gmud.exv2.ui.core.ButtonControlledScreen
import cyridex.gmud.exv2.ui.core.GmudWindow
import cyridex.gmud.exv2.ui.core.NewButton

class BattleLookScreen : ButtonControlledScreen() {

    internal var cur = 0
    internal var pos = 0
    internal var text = ArrayList<String>(2)
    internal var topWindow: GmudWindow
    internal var mainWindow: GmudWindow

    init {
        // The pages are snapshots, so stat changes made after this screen opens are not shown
        // until a new screen is built.
        val players = arrayOf(BattleScreen.p1(), BattleScreen.p2())
        for (p in 0..1) {
            val player = players[p]
            val sb = StringBuilder(100)
            sb.append(player.name)
            sb.append('\n')
            sb.append("生命 : ").append(player.sp).append(" / ")
                    .append(player.hp).append(" / ").append(player.getAttr(10)).append('\n')
            sb.append("内力 : ").append(player.fp).append(" / ")
                    .append(player.getAttr(11)).append('\n')
            // Attributes 0 to 7 and 23 are shown, and 23 is scaled by 0.01 and truncated, so 1550
            // shows as 15 and a change of 150 shows as 1.
            for (i in intArrayOf(0, 1, 2, 3, 4, 5, 6, 7, 23)) {
                var name = GameConstants.ATTR_NAME[i]
                var value = player.getAttr(i)
                var delta = value - player.getPreBattleAttr(i)
                if (i == 23) {
                    value = (value * 0.01).toInt()
                    delta = (delta * 0.01).toInt()
                    name = "速度"
                }
                sb.append(name).append(" : ").append(value)
                // A zero change adds nothing, a positive one adds '(+n)', and a negative one
                // already carries its minus sign, e.g. '(-3)'.
                if (delta == 0) sb.append("\n")
                else if (delta > 0)
                    sb.append("(+" + delta + ")\n")
                else sb.append("(" + delta + ")\n")
            }
            val b = player.battleData !!
            if (b.buffInstance.size() > 0) {
                sb.append("当前状态 ： \n")
                val size = b.buffInstance.size()
                for (il in 0 until size) {
                    val buff = b.buffInstance.valueAt(il)
                    // Unlike the detailed battle log snapshot, this page skips buffs whose visible
                    // flag is false.
                    if (buff.visible)
                        sb.append(buff.name).append(" - 剩余").append(buff.round).append("回合 \n")
                }
            }
            if (player !is MainChar) {
                val itemlist = player.getAvailableItems()
                if (!itemlist.isEmpty()) {
                    sb.append("拥有物品 ： \n")
                    for (item in itemlist) {
                        sb.append(item.name + " x " + item.count + "\n")
                    }
                }
            }
            text.add(sb.toString())
        }

        topWindow = object : GmudWindow(15, 0, 290, 26) {
            var text = "请用上下键翻页，左右键切换对战双方，返回键返回。"
            override fun draw() {
                drawBackground()
                BLGGraphics.drawText(text, x + 1, y + 1, FontSize.FT_12PX, this)
            }
        }
        // The main window starts 3 pixels below the 26-pixel top window, at y 29.
        mainWindow = object : GmudWindow(15, topWindow.height + 3, 290, 160) {
            override fun draw() {
                drawBackground()
                BLGGraphics.drawText(text[cur], x + 1, y + 1 + pos, FontSize.FT_12PX, this)
            }
        }
    }

    override fun onButtonClick(b: NewButton) {
        when (b) {
            NewButton.NB_UP -> {
                // pos never rises above 0, so the page cannot scroll past its first line, while
                // down keeps lowering it with no limit.
                if (pos < 0) pos += 12
            }
            NewButton.NB_DOWN -> pos -= 12
            // Left and right both toggle between the two fighters, because cur cycles 0, 1, 0, and
            // they reset scrolling to the top.
            NewButton.NB_LEFT, NewButton.NB_RIGHT -> {
                pos = 0
                cur ++
                if (cur > 1) cur = 0
            }
            NewButton.NB_BACK -> removeFromGame()
            else -> {}
        }
    }
    override fun show() {
        BLGGraphics.clear(Gmud.getBgColor())
        topWindow.draw()
        mainWindow.draw()
    }

    /**
     * Presses are ignored here, and every action happens in onButtonClick.
     */
    override fun onButtonDown(b: NewButton) {}
}
