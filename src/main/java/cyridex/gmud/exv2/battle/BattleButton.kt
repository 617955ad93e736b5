/*
 * Draws one of eight battle command slots, laid out as a row of 12x12 windows starting at (X, Y),
 * where index picks both the slot's horizontal position and its label.
 */
package cyridex.gmud.exv2.battle

import cyridex.gmud.exv2.FontSize
import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.adapter.BLGGraphics
import cyridex.gmud.exv2.ui.core.GmudWindow

open class BattleButton(var index: Int) : GmudWindow(
        X + index * 12, Y, 12, 12) {
    protected var text =
            arrayOf("攻击", "绝招", "吸气", "物品",
                    "蓄力", "技能", "逃跑", "查看")

    override fun draw() {
        val drawer = BLGGraphics
        if (bordered) {
            val s = text[index]
            drawer.drawTexture(Game.getInstance().assets.filled, x, y)
            // The label uses the companion Y rather than the window's y, offset by dx and dy, so a
            // window at x 120 draws its text at (118, 109).
            drawer.drawText(s, x + dx, Y + dy, FontSize.FT_12PX)
        } else {
            drawer.drawTexture(Game.getInstance().assets.empty, x, y)
        }
    }

    companion object {
        val X = 120
        val Y = 96
        val dx = -2
        val dy = 13
    }
}
