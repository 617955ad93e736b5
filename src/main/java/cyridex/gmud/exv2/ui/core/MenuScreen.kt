package cyridex.gmud.exv2.ui.core

import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.blgframework.BasicScreen

/**
 * A cursor over a fixed array of windows. Up/Left and Down/Right move the cursor (wrapping round),
 * Enter calls onClick(cursor), Back calls onCancel(). The window under the cursor is the only
 * bordered one. Touching a window moves the cursor there; touching the selected one clicks it.
 */
abstract class MenuScreen(@JvmField val buttons: Array<out GmudWindow>) : ButtonControlledScreen() {

    companion object {
        val game: Game @JvmName("game") get() = BasicScreen.getGame()
        fun getGame(): Game = BasicScreen.getGame()
    }

    /**
     * The frame drawn behind the buttons by show().
     */
    lateinit var dummyBorder: GmudWindow

    var cursor = 0
        set(value) {
            field = value
            markCursor()
        }

    init {
        markCursor()
    }

    private fun markCursor() {
        for (i in buttons.indices) {
            buttons[i].bordered = i == cursor
        }
    }

    protected abstract fun onClick(index: Int)

    abstract fun onCancel()

    override fun onButtonClick(b: NewButton) {
        when (b) {
            NewButton.NB_UP, NewButton.NB_LEFT -> if (buttons.isNotEmpty()) {
                cursor = if (cursor > 0) cursor - 1 else buttons.size - 1
            }
            NewButton.NB_DOWN, NewButton.NB_RIGHT -> if (buttons.isNotEmpty()) {
                cursor = if (cursor < buttons.size - 1) cursor + 1 else 0
            }
            NewButton.NB_ENTER -> if (cursor in buttons.indices) onClick(cursor)
            NewButton.NB_BACK -> onCancel()
            NewButton.NB_MENU -> {}
        }
    }

    /**
     * Menus act when a button is released, so nothing happens when it goes down.
     */
    override fun onButtonDown(b: NewButton) {}

    override fun show() {
        if (this::dummyBorder.isInitialized) {
            dummyBorder.draw()
        }
        for (b in buttons) {
            b.draw()
        }
    }

    private var touchedIndex = -1

    override fun onTouchDown(tx: Int, ty: Int) {
        touchedIndex = buttons.indexOfFirst { it.contains(tx, ty) }
        if (touchedIndex < 0) super.onTouchDown(tx, ty)
    }

    override fun onClick(tx: Int, ty: Int) {
        val i = touchedIndex
        touchedIndex = -1
        if (i < 0) {
            super.onClick(tx, ty)
        } else if (buttons[i].contains(tx, ty)) {
            if (i == cursor) onClick(i) else cursor = i
        }
    }
}
