/*
 * Pages through an event's texts in a talking window drawn over the map, moving one page per tick
 * or click and popping itself after the last page.
 */
package cyridex.gmud.exv2.expand

import cyridex.gmud.exv2.MapScreen
import cyridex.gmud.exv2.ui.TalkingWindow
import cyridex.gmud.exv2.ui.core.SlowScreen

/**
 * Show texts of an event, and dismiss itself when finished
 */
abstract class EventScene : SlowScreen(0.7f) {
    private lateinit var s: TalkingWindow
    abstract fun getPages(): ArrayList<String>
    override fun tick() {
        if (s.page < s.pages.size-1) s.page++
        else game.popScreen()
    }

    override fun present(deltaTime: Float) {
        MapScreen.instance.show()
        s.draw()
    }

    /**
     * onInit must run before tick or present, since both read the lateinit window.
     */
    override fun onInit() {
        s = TalkingWindow(getPages())
    }

    override fun onClick(tx: Int, ty: Int) {
        super.onClick(tx, ty)
        sinceTick = 0f
        tick()
    }
}
