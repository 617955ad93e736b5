/*
 * Shows a wait window over the map and calls onPoll each time `interval` seconds pass, while this
 * screen is the game's current screen. Once more than `timeOut` seconds have passed, it removes
 * itself and calls onTimeout. It ignores all touch input.
 */
package cyridex.gmud.exv2.expand

import cyridex.gmud.exv2.MapScreen
import cyridex.gmud.exv2.blgframework.BasicScreen
import cyridex.gmud.exv2.ui.AutoWindow
import cyridex.gmud.exv2.ui.core.FullScreen

class PollingScreen(
    s: String,
    private val onPoll: (PollingScreen)->Unit,
    private val interval: Float = DEFAULT_INTERVAL,
    private val timeOut: Float = DEFAULT_TIMEOUT,
    private val onTimeout: ((PollingScreen)->Unit)? = null
) : FullScreen() {
    private var dtime: Float = 0f
    private var totalTime: Float = 0f

    internal var w: AutoWindow = AutoWindow(80, 69, 160, 14, s)

    override fun update(deltaTime: Float) {
        super.update(deltaTime)
        // Both timers advance only while this screen is on top, so time spent under another screen
        // counts toward neither polling nor timeout.
        if (this != BasicScreen.getGame().currentScreen)
            return

        dtime += deltaTime
        totalTime += deltaTime
        // The timeout check runs before the poll check, so no poll fires on the frame that times
        // out. With the defaults, polls fire at about 2.5, 5, 7.5 and 10 seconds, and the timeout
        // comes just after 11.
        if (totalTime > timeOut) {
            removeFromGame()
            onTimeout?.invoke(this)
            return
        }
        if (dtime > interval) {
            // Subtracting `interval`, rather than resetting to zero, keeps the leftover time, so
            // the polls do not drift later on uneven frames.
            dtime -= interval
            onPoll(this)
        }
    }

    override fun onClick(tx: Int, ty: Int) {}
    override fun onTouchUp(tx: Int, ty: Int) {}
    override fun onTouchDown(tx: Int, ty: Int) {}
    override fun onTouchMove(tx: Int, ty: Int) {}

    override fun present(deltaTime: Float) {
        MapScreen.instance.present(0f)
        w.draw()
    }

    companion object {
        const val DEFAULT_INTERVAL = 2.5f
        const val DEFAULT_TIMEOUT = 11.0f
    }
}
