package cyridex.gmud.exv2.ui.core

import cyridex.gmud.exv2.FontSize
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.adapter.BLGGraphics

/**
 * A value that grows by `rate` every `interval` seconds, from `start` up to `target`. Each step
 * hands the new value to binding(); reaching the target calls onComplete(). The box shows the
 * value against `max` with a bar filled to value / target. setOk(false) stops the progress. Enter,
 * Back or a tap leave the screen.
 */
abstract class ProgressScreen(
    private val interval: Float,
    private val rate: Int,
    private val target: Int,
    start: Int,
    private val max: Int
) : FullScreen() {

    private var value = start
    private var time = 0f
    private var ok = true

    private val box = GmudWindow(LEFT, TOP, WIDTH, HEIGHT)

    protected abstract fun binding(value: Int)

    abstract fun onComplete()

    fun setOk(ok: Boolean) {
        this.ok = ok
    }

    override fun update(deltaTime: Float) {
        if (!ok) return
        time += deltaTime
        if (time < interval) return
        time -= interval
        value = minOf(value + rate, target)
        binding(value)
        if (value >= target) {
            ok = false
            onComplete()
        }
    }

    override fun present(deltaTime: Float) {
        parentScreen.present(0f)
        box.draw()
        val g = BLGGraphics
        g.drawText("$value/$max", LEFT + 4, TOP + 3, FontSize.FT_12PX)
        val barWidth = WIDTH - 8
        g.drawRect(LEFT + 4, TOP + 18, barWidth, 6, GmudWindow.FRAME_COLOR)
        g.drawRect(LEFT + 5, TOP + 19, barWidth - 2, 4, Gmud.getBgColor())
        if (target > 0) {
            g.drawRect(LEFT + 5, TOP + 19, (barWidth - 2) * value.coerceIn(0, target) / target, 4, GmudWindow.FRAME_COLOR)
        }
    }

    override fun onKeyClick(keyCode: Int) {
        when (NewButton.fromKey(keyCode)) {
            NewButton.NB_ENTER, NewButton.NB_BACK -> removeFromGame()
            else -> {}
        }
    }

    override fun onTouchDown(tx: Int, ty: Int) {}
    override fun onTouchMove(tx: Int, ty: Int) {}
    override fun onTouchUp(tx: Int, ty: Int) {}
    override fun onClick(tx: Int, ty: Int) {
        removeFromGame()
    }

    private companion object {
        const val LEFT = 100
        const val TOP = 80
        const val WIDTH = 120
        const val HEIGHT = 30
    }
}
