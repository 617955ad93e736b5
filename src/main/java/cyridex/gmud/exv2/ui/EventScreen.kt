package cyridex.gmud.exv2.ui

import cyridex.gmud.exv2.MapScreen
import cyridex.gmud.exv2.blgframework.CScreen
import cyridex.gmud.exv2.ui.core.FullScreen

/**
 * Pages of an event in the box at the top of the map, one per click. After the last page the
 * screen gives way to ts as TalkingScreen does.
 */
class EventScreen(pages: List<String>, fromPages: Boolean) : FullScreen() {
    private val window = EventWindow(ArrayList(pages), fromPages)

    override fun present(deltaTime: Float) {
        MapScreen.instance.show()
        window.draw()
    }

    override fun onClick(tx: Int, ty: Int) {
        if (window.page < window.getPages() - 1) {
            window.page++
            return
        }
        val next = ts
        ts = null
        giveWayTo(next)
    }

    override fun onTouchDown(tx: Int, ty: Int) {}
    override fun onTouchMove(tx: Int, ty: Int) {}
    override fun onTouchUp(tx: Int, ty: Int) {}

    override fun isStable(): Boolean = false

    companion object {
        /** The screen shown when the next event text ends; used once, then cleared. */
        var ts: CScreen? = null
            @JvmName("ts") get
            @JvmName("updateTs") set

        @JvmStatic
        fun setTs(screen: CScreen?) {
            ts = screen
        }
    }
}
