package cyridex.gmud.exv2.ui

import cyridex.gmud.exv2.FontSize
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.adapter.BLGGraphics
import cyridex.gmud.exv2.ui.core.SlowScreen

/**
 * A notice over whatever screen is below it (NotificationScreen draws the map instead); it closes
 * itself after 0.8 s.
 */
class SimpleNotificationScreen(private val text: String) : SlowScreen(0.8f) {

    override fun tick() {
        game.popScreen()
    }

    override fun present(deltaTime: Float) {
        parentScreen.present(0f)
        BLGGraphics.drawRect(80, 71, 160, 50, Gmud.bgColor)
        BLGGraphics.drawText(text, 80, 71, FontSize.FT_12PX, 150)
    }

    override fun onClick(tx: Int, ty: Int) {}
}
