package cyridex.gmud.exv2.ui.core

import cyridex.gmud.exv2.adapter.BLGGraphics

/**
 * A screen driven by the pad (NewButton). Keys act as pad buttons (NewButton.fromKey); a touch
 * acts as the pad button of its zone of the screen: the left and right fifths are LEFT and RIGHT,
 * in between the top and bottom quarters are UP and DOWN and the middle is ENTER. A button goes
 * down when the key or touch goes down, and is clicked when it is released.
 */
abstract class ButtonControlledScreen : FullScreen() {

    private var touchedButton: NewButton? = null

    abstract fun onButtonClick(b: NewButton)

    protected abstract fun onButtonDown(b: NewButton)

    /**
     * Draws the screen.
     */
    abstract fun show()

    override fun present(deltaTime: Float) {
        show()
    }

    override fun onKeyDown(keyCode: Int): Boolean {
        super.onKeyDown(keyCode)
        NewButton.fromKey(keyCode)?.let { onButtonDown(it) }
        return true
    }

    override fun onKeyClick(keyCode: Int) {
        NewButton.fromKey(keyCode)?.let { onButtonClick(it) }
    }

    override fun onTouchDown(tx: Int, ty: Int) {
        touchedButton = padButtonAt(tx, ty)
        touchedButton?.let { onButtonDown(it) }
    }

    override fun onTouchMove(tx: Int, ty: Int) {}

    override fun onTouchUp(tx: Int, ty: Int) {}

    override fun onClick(tx: Int, ty: Int) {
        val b = touchedButton
        touchedButton = null
        if (b != null && b == padButtonAt(tx, ty)) {
            onButtonClick(b)
        }
    }

    protected open fun padButtonAt(tx: Int, ty: Int): NewButton? {
        val w = BLGGraphics.fb.width
        val h = BLGGraphics.fb.height
        return when {
            tx < w / 5 -> NewButton.NB_LEFT
            tx >= w - w / 5 -> NewButton.NB_RIGHT
            ty < h / 4 -> NewButton.NB_UP
            ty >= h - h / 4 -> NewButton.NB_DOWN
            else -> NewButton.NB_ENTER
        }
    }
}
