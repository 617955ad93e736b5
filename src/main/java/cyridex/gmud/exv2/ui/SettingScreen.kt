/*
 * Draws every settings row each frame, with the cursor row marked. A row is changed through
 * change, which steps the stored preference and then reacts for three keys: the music volume is
 * refreshed, or the map is re-entered at the hero's cell, after unloading the tiles when the tile
 * set changed.
 */
package cyridex.gmud.exv2.ui

import cyridex.gmud.exv2.FontSize
import cyridex.gmud.exv2.MainCharTile
import cyridex.gmud.exv2.MapScreen
import cyridex.gmud.exv2.Settings
import cyridex.gmud.exv2.adapter.BLGGraphics
import cyridex.gmud.exv2.ui.core.ButtonControlledScreen
import cyridex.gmud.exv2.ui.core.NewButton

/**
 * The settings in SettingBorder: UP and DOWN pick a row, LEFT and RIGHT step its value (kept at
 * once by Settings), BACK closes.
 */
class SettingScreen : ButtonControlledScreen() {
    /**
     * max is the highest value incr may reach. values holds the label for each value and defaults
     * to off/on.
     */
    private class Row(val key: String, val max: Int, val values: Array<String> = ON_OFF)

    private val border = SettingBorder()
    internal var cursor = 0

    override fun onButtonDown(b: NewButton) {}

    override fun onButtonClick(b: NewButton) {
        when (b) {
            // Adding rows.size - 1 steps back with wraparound: with 12 rows, the cursor goes from
            // 0 to 11.
            NewButton.NB_UP -> cursor = (cursor + rows.size - 1) % rows.size
            NewButton.NB_DOWN -> cursor = (cursor + 1) % rows.size
            NewButton.NB_LEFT -> change { decr() }
            // The upper bound comes from the row, e.g. 2 for map resolution, which has three
            // labels.
            NewButton.NB_RIGHT, NewButton.NB_ENTER -> change { incr(rows[cursor].max) }
            NewButton.NB_BACK -> game.popScreen()
            else -> {
            }
        }
    }

    private fun change(step: Settings.WithIntValue.() -> Unit) {
        val row = rows[cursor]
        Settings.getPref(row.key).step()
        when (row.key) {
            KEY_BGM -> game.refreshBGMVolume()
            KEY_TILES -> {
                game.assets.unloadMapTile()
                recentre()
            }
            KEY_RESOLUTION -> recentre()
        }
    }

    /** Tile size and visible cells changed: the hero goes back into the middle of the map. */
    private fun recentre() {
        val map = MapScreen.instance
        map.jumpTo(map.map.id, map.heroX, map.heroY, MainCharTile.instance.currentDirection)
    }

    override fun show() {
        BLGGraphics.clear(cyridex.gmud.exv2.Gmud.getBgColor())
        border.draw()
        for ((i, row) in rows.withIndex()) {
            // Rows are 13 pixels apart, starting 4 below the border's top, so row 2 is at border.y
            // + 30.
            val y = border.y + 4 + i * ROW
            val value = Settings.getPref(row.key).getInt()
            BLGGraphics.drawText((if (i == cursor) "→" else "  ") + row.key, border.x + 4, y, FontSize.FT_12PX)
            // The stored value is clamped to the label range, so an out-of-range preference shows
            // the nearest label instead of throwing.
            BLGGraphics.drawText("< " + row.values[value.coerceIn(0, row.values.size - 1)] + " >", border.x + 120, y, FontSize.FT_12PX)
        }
    }

    override fun isStable(): Boolean = true

    companion object {
        private const val ROW = 13
        private const val KEY_BGM = "背景音乐等级"
        private const val KEY_TILES = "图块"
        private const val KEY_RESOLUTION = "地图分辨率"
        private val ON_OFF = arrayOf("关", "开")

        /**
         * The order of this array is the on-screen order, and its size sets the cursor's range.
         */
        private val rows = arrayOf(
                Row(KEY_BGM, 3, arrayOf("关", "小", "中", "大")),
                Row(KEY_TILES, 3, arrayOf("0", "1", "2", "3")),
                Row(KEY_RESOLUTION, 2, arrayOf("小", "中", "大")),
                Row("标准键位", 1),
                Row("显示菜单键", 1),
                Row("自动隐藏按键", 1),
                Row("返回键退出", 1),
                Row("菜单键使用轻功", 1),
                Row("自动添加轻功点", 1),
                Row("不间断学习", 1),
                Row("声音开关", 1),
                Row("特殊外貌描述", 1))
    }
}
