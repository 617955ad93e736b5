package cyridex.gmud.exv2.ui.core

import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.adapter.BLGGraphics
import cyridex.gmud.exv2.ui.AutoButton

/**
 * A list of text entries in a box at (x, y), `width` wide, showing `rows` entries of 12 pixels at
 * a time and scrolling to keep the cursor in view. cursor is the index into the whole list. Up and
 * Down move one entry, Left and Right one screenful; with `cycle` the cursor wraps from one end
 * to the other. Enter calls onClick(cursor), Back calls onCancel().
 */
abstract class ScrollableMenuScreen(
    items: Array<String>,
    x: Int,
    y: Int,
    width: Int,
    rows: Int,
    private val cycle: Boolean
) : ButtonControlledScreen() {

    val buttons: Array<AutoButton> = Array(items.size) { AutoButton(x + 1, y + 1 + it * 12, items[it]) }

    /**
     * The box behind the entries; its width and height may be changed by subclasses.
     */
    val nborder = GmudWindow(x, y, width, rows * 12 + 2)

    /**
     * Number of entries shown at a time.
     */
    var max = rows

    var cursor = 0

    /**
     * Index of the first entry shown.
     */
    private var top = 0

    init {
        refresh()
    }

    protected abstract fun onClick(index: Int)

    abstract fun onCancel()

    /**
     * Scrolls so that the cursor is shown, places the shown entries in the box and marks the
     * entry under the cursor.
     */
    fun refresh() {
        if (buttons.isEmpty()) {
            cursor = 0
            top = 0
            return
        }
        cursor = cursor.coerceIn(0, buttons.size - 1)
        if (cursor < top) top = cursor
        if (cursor >= top + max) top = cursor - max + 1
        top = top.coerceIn(0, maxOf(0, buttons.size - max))
        for (i in buttons.indices) {
            val b = buttons[i]
            b.x = nborder.x + 1
            b.y = nborder.y + 1 + (i - top) * 12
            b.resize()
            b.bordered = i == cursor
        }
    }

    /**
     * Draws what lies behind the menu; by default a blank screen.
     */
    open fun drawbg() {
        BLGGraphics.clear(Gmud.getBgColor())
    }

    override fun show() {
        drawbg()
        nborder.draw()
        for (i in top until minOf(top + max, buttons.size)) {
            buttons[i].draw()
        }
    }

    private fun move(step: Int) {
        if (buttons.isEmpty()) return
        val last = buttons.size - 1
        var c = cursor + step
        if (c < 0) c = if (cycle && cursor == 0) last else 0
        if (c > last) c = if (cycle && cursor == last) 0 else last
        cursor = c
        refresh()
    }

    override fun onButtonClick(b: NewButton) {
        when (b) {
            NewButton.NB_UP -> move(-1)
            NewButton.NB_DOWN -> move(1)
            NewButton.NB_LEFT -> move(-max)
            NewButton.NB_RIGHT -> move(max)
            NewButton.NB_ENTER -> if (cursor in buttons.indices) onClick(cursor)
            NewButton.NB_BACK -> onCancel()
            NewButton.NB_MENU -> {}
        }
    }

    override fun onButtonDown(b: NewButton) {}

    private var touchedIndex = -1

    private fun shownIndexAt(tx: Int, ty: Int): Int =
        (top until minOf(top + max, buttons.size)).firstOrNull { buttons[it].contains(tx, ty) } ?: -1

    override fun onTouchDown(tx: Int, ty: Int) {
        touchedIndex = shownIndexAt(tx, ty)
        if (touchedIndex < 0) super.onTouchDown(tx, ty)
    }

    override fun onClick(tx: Int, ty: Int) {
        val i = touchedIndex
        touchedIndex = -1
        if (i < 0) {
            super.onClick(tx, ty)
        } else if (i == shownIndexAt(tx, ty)) {
            if (i == cursor) {
                onClick(i)
            } else {
                cursor = i
                refresh()
            }
        }
    }
}
