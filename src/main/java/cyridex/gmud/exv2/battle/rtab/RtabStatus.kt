/*
 * Picks who acts next on the RTAB turn strip. Both fighters advance by the time the first of them
 * needs to reach 1.0, and that one opens a round as first. A fresh RtabStatus is queued so the
 * cycle repeats. The new positions are stored, the start places are logged and recorded, and the
 * movement may be animated.
 */
package cyridex.gmud.exv2.battle.rtab

import com.badlogic.gdx.Application
import com.badlogic.gdx.Gdx
import cyridex.gmud.exv2.Settings
import cyridex.gmud.exv2.battle.BattleLog
import cyridex.gmud.exv2.battle.BattleScreen
import cyridex.gmud.exv2.battle.BattleStateInfo
import cyridex.gmud.exv2.battle.proc.RoundStartStatus
import cyridex.gmud.exv2.battle.proc.Status
import kotlin.math.max
import kotlin.math.min

class RtabStatus :
    Status(BattleScreen.p1(), BattleScreen.p2()) {

    override fun execute() {
        // Attribute 23 serves as speed, floored at 2500; the random fraction below 1 breaks ties.
        val zdpSpeed = zdp.getAttr(23).coerceAtLeast(2500) + Math.random()
        val bdpSpeed = bdp.getAttr(23).coerceAtLeast(2500) + Math.random()
        val zdpPlace = zdp.battleData!!.rtabPlace.coerceIn(0.0..1.0)
        val bdpPlace = bdp.battleData!!.rtabPlace.coerceIn(0.0..1.0)
        // Example: places 0.4/0.2 at speeds 3000/5000 give a step of 0.00016, which moves them to
        // 0.88/1.0.
        val stepTime = min((1.0 - zdpPlace) / zdpSpeed, (1.0 - bdpPlace) / bdpSpeed)
        val newZdpPlace = (zdpPlace + zdpSpeed * stepTime).coerceIn(0.0..1.0)
        val newBdpPlace = (bdpPlace + bdpSpeed * stepTime).coerceIn(0.0..1.0)
        val first = if (newZdpPlace > newBdpPlace) zdp else bdp
        val second = if (first == zdp) bdp else zdp
        RtabStatus().pushToBattleTail()
        RoundStartStatus(first, second).pushToBattle()
        zdp.battleData!!.rtabPlace = newZdpPlace
        bdp.battleData!!.rtabPlace = newBdpPlace
        BattleStateInfo.state.host_start_place = zdpPlace
        BattleStateInfo.state.client_start_place = bdpPlace
        BattleScreen.session?.record?.addItem("", -2, BattleStateInfo.state)

        BattleLog.appendLog("RTAB行动：起始位置${zdpPlace}/${bdpPlace}, 结束位置${newZdpPlace}/${newBdpPlace}")

        if(Gdx.app.type!= Application.ApplicationType.HeadlessDesktop && zdpPlace<1&&bdpPlace<1 && !Settings.skipRtabAnim) {
            // Faster fighters give a shorter animation, with a full-strip time between 0.6 and
            // about 1.03.
            val speed = 7200/max(zdpSpeed, bdpSpeed).coerceIn(7000.0..12000.0)
            RtabViewScreen(zdpPlace, bdpPlace,
                newZdpPlace, newBdpPlace,
                speed
            ).pushToGame()
        }
    }
}
