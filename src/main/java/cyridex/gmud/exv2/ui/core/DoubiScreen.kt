package cyridex.gmud.exv2.ui.core

import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.adapter.BLGGraphics

/**
 * The pot at work: a bar that fills by `rate` every `interval` seconds up to `target`. When it is
 * full the screen removes itself and calls onComplete(). Input cannot cut it short.
 */
abstract class DoubiScreen(private val interval: Float, private val rate: Int, private val target: Int) : FullScreen() {

    private var value = 0
    private var time = 0f
    private var done = false

    private val box = GmudWindow(LEFT, TOP, WIDTH, HEIGHT)

    abstract fun onComplete()

    override fun update(deltaTime: Float) {
        if (done) return
        time += deltaTime
        while (time >= interval && value < target) {
            time -= interval
            value = minOf(value + rate, target)
        }
        if (value >= target) {
            done = true
            removeFromGame()
            onComplete()
        }
    }

    override fun present(deltaTime: Float) {
        parentScreen.present(0f)
        box.draw()
        val barWidth = WIDTH - 8
        val g = BLGGraphics
        g.drawRect(LEFT + 4, TOP + 4, barWidth, HEIGHT - 8, Gmud.getBgColor())
        if (target > 0) {
            g.drawRect(LEFT + 4, TOP + 4, barWidth * value / target, HEIGHT - 8, GmudWindow.FRAME_COLOR)
        }
    }

    override fun onTouchDown(tx: Int, ty: Int) {}
    override fun onTouchMove(tx: Int, ty: Int) {}
    override fun onTouchUp(tx: Int, ty: Int) {}
    override fun onClick(tx: Int, ty: Int) {}

    private companion object {
        const val LEFT = 100
        const val TOP = 88
        const val WIDTH = 120
        const val HEIGHT = 16
    }
}
