/*
 * Shows one message over the battle background and pops itself after ViewScreen.getTextTime()
 * seconds. The timer lives in the companion, so all instances share one clock. Both construction
 * and each pop reset it to 0.
 */
package cyridex.gmud.exv2.battle

import cyridex.gmud.exv2.FontSize
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.adapter.Mylog
import cyridex.gmud.exv2.battle.BattleScreen.Companion.drawBackground
import cyridex.gmud.exv2.battle.BattleScreen.Companion.newBattleUI
import cyridex.gmud.exv2.blgframework.BasicScreen
import cyridex.gmud.exv2.blgframework.CScreen

class PureViewScreen(text: String) : CScreen() {

    private var str = ""
    internal var hit = 0

    init {
        str = text
        Mylog.w(str)
        time = 0.0f
    }

    override fun dispose() {
    }

    override fun isStable(): Boolean {
        return true
    }

    override fun pause() {
    }

    override fun present(deltaTime: Float) {
        drawBackground()
        val g = BasicScreen.getGame().graphics
        // Only the old battle UI gets a filled box behind the text.
        if (!newBattleUI) {
            g.drawRect(64, 98, 192, 96, Gmud.getBgColor())
        }
        g.drawText(str, 64, 98, FontSize.FT_16PX, 190)
        // hit stays 0 unless it is set from outside, and drawHit draws nothing for 0.
        ViewScreen.drawHit(hit)
    }

    override fun resume() {
    }

    override fun update(deltaTime: Float) {
        // Counts against the shared companion time rather than a per-instance value.
        time += deltaTime
        if (time >= ViewScreen.getTextTime()) {
            Mylog.w(time.toString() + "")
            time = 0.0f
            BasicScreen.getGame().popScreen()
        }
    }


    companion object {
        internal var time = 0f
        val LAST_TIME = 1.4f
    }
}
