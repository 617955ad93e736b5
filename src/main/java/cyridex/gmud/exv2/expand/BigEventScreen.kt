package cyridex.gmud.exv2.expand

import cyridex.gmud.exv2.FontSize
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.adapter.BLGGraphics
import cyridex.gmud.exv2.blgframework.CScreen
import cyridex.gmud.exv2.ui.core.FullScreen

/**
 * A whole-screen text under a title, drawn on a clear background, or over prevScreen when
 * clearBg is false. A click goes back down to prevScreen if it is on the stack, or replaces this
 * screen with it.
 */
class BigEventScreen(
    private val title: String,
    private val text: String,
    private val clearBg: Boolean,
    private val prevScreen: CScreen
) : FullScreen() {

    override fun present(deltaTime: Float) {
        if (clearBg) BLGGraphics.clear(Gmud.getBgColor()) else prevScreen.present(0f)
        BLGGraphics.drawRect(0, 0, 320, 16, Gmud.getBgColor())
        BLGGraphics.drawText("==========$title==========", 0, 0, FontSize.FT_16PX, 999)
        BLGGraphics.drawText(text, 8, 20, FontSize.FT_12PX, 304)
    }

    override fun onClick(tx: Int, ty: Int) {
        if (game.scene.contains(prevScreen)) {
            while (game.currentScreen !== prevScreen) game.popScreen()
        } else {
            prevScreen.replaceCurrent()
        }
    }

    override fun onTouchDown(tx: Int, ty: Int) {}
    override fun onTouchMove(tx: Int, ty: Int) {}
    override fun onTouchUp(tx: Int, ty: Int) {}

    override fun isStable(): Boolean = false
}
