/*
 * A short message screen that logs its text, draws it in a box, optionally over the map, and pops
 * itself from the game in tick.
 */
package cyridex.gmud.exv2.ui

import cyridex.gmud.exv2.FontSize
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.MapScreen
import cyridex.gmud.exv2.adapter.BLGGraphics
import cyridex.gmud.exv2.adapter.Mylog
import cyridex.gmud.exv2.ui.core.SlowScreen

class NotificationScreen : SlowScreen {
    private var text = "真八嘎！"
    val drawMap: Boolean

    /**
     * Passes 0.8f to SlowScreen and resets sinceTick so the count starts at this screen's
     * creation.
     */
    @JvmOverloads constructor(s: String, drawMap: Boolean = true) : super(0.8f) {
        Mylog.w(s)
        sinceTick = 0f
        text = s
        this.drawMap = drawMap
    }

    override fun tick() {
        game.popScreen()
    }


    /**
     * With drawMap false, only the message box is drawn.
     */
    override fun present(deltaTime: Float) {
        if (drawMap) {
            MapScreen.getInstance().show()
        }
        val graphic = BLGGraphics
        graphic.drawRect(80, 71, 160, 50, Gmud.bgColor)
        graphic.drawText(text, 80, 71, FontSize.FT_12PX, 150)
    }

    override fun onClick(tx: Int, ty: Int) {

    }
}
