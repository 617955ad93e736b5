/*
 * Animates the two RTAB markers from their start to their end positions, then removes itself from
 * the game. The constructor turns the distances into speeds. update advances both places by
 * deltaTime, and present redraws the background and the strip each frame. The companion drawStrip,
 * which defaults to the fighters' stored places, draws the strip in one of two layouts.
 */
package cyridex.gmud.exv2.battle.rtab

import cyridex.gmud.exv2.adapter.BLGGraphics
import cyridex.gmud.exv2.battle.BattleScreen
import cyridex.gmud.exv2.battle.PureViewScreen
import cyridex.gmud.exv2.blgframework.CScreen
import cyridex.gmud.exv2.data.NewData
import kotlin.math.abs
import kotlin.math.max

class RtabViewScreen(
    startPlace1: Double,
    startPlace2: Double,
    private val endPlace1: Double,
    private val endPlace2: Double,
    fulltime: Double = 1.6,
    private val background: CScreen? = null
) :
    CScreen() {
    val pv = PureViewScreen("")
    private val speed1: Double
    private val speed2: Double

    private var place1 = 0.0
    private var place2 = 0.0

    init {
        // fulltime is the time to cross the whole strip: the farther mover gets speed 1/fulltime
        // and the other is scaled so both arrive together; the 0.01 floor avoids dividing by zero.
        val d = (max(endPlace1 - startPlace1, endPlace2 - startPlace2)
            .coerceAtLeast(0.01) * fulltime)
        speed1 = (endPlace1 - startPlace1) / d
        speed2 = (endPlace2 - startPlace2) / d

        place1 = startPlace1.coerceIn(0.0..1.0)
        place2 = startPlace2.coerceIn(0.0..1.0)
    }

    override fun pause() {
    }

    override fun present(deltaTime: Float) {
        if (background != null) {
            background.present(-1.0f)
        } else {
            BattleScreen.drawBackground(false)
        }
        drawStrip(place1, place2)
    }

    override fun resume() {
    }

    override fun update(deltaTime: Float) {
        place1 += speed1 * deltaTime
        place2 += speed2 * deltaTime

        // If either marker has no distance to cover, its place already equals its end and the
        // screen closes on the first update.
        if (place1 >= endPlace1 || place2 >= endPlace2) {
            removeFromGame()
        }
    }

    override fun dispose() {
    }

    companion object {
        fun drawStrip(
            place1: Double = BattleScreen.p1().battleData!!.rtabPlace,
            place2: Double = BattleScreen.p2().battleData!!.rtabPlace
        ) {
            if (BattleScreen.newBattleUI) {
                listOf(
                    RtabPoint(place1, "rtab/P1"),
                    RtabPoint(place2, "rtab/P2")
                ).sortedBy { it.place }.apply {
                    forEach {
                        BLGGraphics.drawTexture(
                            NewData.getNewAsset(it.asset), (164 + it.place * 296).toInt(), 1, BLGGraphics.fb640x384
                        )
                    }
                }
            } else {
                val left = 50
                val right = BLGGraphics.fb.width - 50
                var drawPlace1 = (place1 * (right - left) + left).toInt()
                var drawPlace2 = (place2 * (right - left) + left).toInt()


                BLGGraphics.drawPixel(drawPlace1, 2, 0)
                BLGGraphics.drawPixel(drawPlace2, 2, 0)
                // Only when the markers are more than 6 pixels apart does a vertical line join
                // P2's tick to its lower icon.
                if (abs(drawPlace2 - drawPlace1) > 6) {
                    for (y in 2..9) {
                        BLGGraphics.drawPixel(drawPlace2, y, 0)
                    }
                }
                BLGGraphics.drawTexture(NewData.getNewAsset("p1"), drawPlace1 - 4, 3)
                BLGGraphics.drawTexture(NewData.getNewAsset("p2"), drawPlace2 - 4, 10)

                for (i in left..right) {
                    BLGGraphics.drawPixel(i, 1, 0)
                }
            }
        }
    }
}
