package cyridex.gmud.exv2

import cyridex.gmud.exv2.adapter.BLGGraphics
import cyridex.gmud.exv2.ui.BlankScreen
import cyridex.gmud.exv2.ui.core.FullScreen

/**
 * Shown after the hero dies. A click leaves the game through BlankScreen, so play goes on from
 * the last save.
 */
class GameOverScreen : FullScreen() {
    override fun present(deltaTime: Float) {
        BLGGraphics.clear(Gmud.getBgColor())
        BLGGraphics.drawText("胜败乃兵家常事，大侠请重新来过。", 60, 80, FontSize.FT_12PX, 200)
    }

    override fun onClick(tx: Int, ty: Int) {
        BlankScreen().replaceCurrent()
    }

    override fun onTouchDown(tx: Int, ty: Int) {}
    override fun onTouchMove(tx: Int, ty: Int) {}
    override fun onTouchUp(tx: Int, ty: Int) {}

    override fun isStable(): Boolean = false
}
