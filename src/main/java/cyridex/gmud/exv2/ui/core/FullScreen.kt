package cyridex.gmud.exv2.ui.core

import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.adapter.BLGGraphics
import cyridex.gmud.exv2.blgframework.BasicScreen
import cyridex.gmud.exv2.blgframework.CScreen

/**
 * A screen that takes the whole design screen and is driven by touches. BLGInput hands it raw
 * touch positions through touchDown/touchDragged/touchUp; they arrive here in design pixels. A
 * touch released where it went down is a click. The Enter key counts as a click with no
 * position (-1, -1).
 */
abstract class FullScreen : CScreen() {

    companion object {
        val game: Game @JvmName("game") get() = BasicScreen.getGame()
        fun getGame(): Game = BasicScreen.getGame()
    }

    private var downX = -1
    private var downY = -1

    protected abstract fun onTouchDown(tx: Int, ty: Int)
    protected abstract fun onTouchMove(tx: Int, ty: Int)
    protected abstract fun onTouchUp(tx: Int, ty: Int)
    protected abstract fun onClick(tx: Int, ty: Int)

    fun touchDown(screenX: Int, screenY: Int) {
        val p = BLGGraphics.fb.getInputPos(screenX, screenY)
        downX = p.x
        downY = p.y
        onTouchDown(p.x, p.y)
    }

    fun touchDragged(screenX: Int, screenY: Int) {
        val p = BLGGraphics.fb.getInputPos(screenX, screenY)
        onTouchMove(p.x, p.y)
    }

    fun touchUp(screenX: Int, screenY: Int) {
        val p = BLGGraphics.fb.getInputPos(screenX, screenY)
        onTouchUp(p.x, p.y)
        // A release far from where the touch began is a drag, not a click.
        if (downX >= 0 && Math.abs(p.x - downX) <= CLICK_SLOP && Math.abs(p.y - downY) <= CLICK_SLOP) {
            onClick(p.x, p.y)
        }
        downX = -1
        downY = -1
    }

    override fun onKeyClick(keyCode: Int) {
        if (NewButton.fromKey(keyCode) == NewButton.NB_ENTER) {
            onClick(-1, -1)
        }
    }

    /**
     * Full screens are driven by input, so by default nothing happens per frame.
     */
    override fun update(deltaTime: Float) {}

    override fun pause() {}

    override fun resume() {}

    override fun dispose() {}
}

/** Largest movement, in design pixels, that still counts as a click. */
private const val CLICK_SLOP = 8
