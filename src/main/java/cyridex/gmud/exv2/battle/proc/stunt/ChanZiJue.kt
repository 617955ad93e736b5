package cyridex.gmud.exv2.battle.proc.stunt

import java.util.Locale

import cyridex.gmud.exv2.battle.proc.PreAttackStatus
import cyridex.gmud.exv2.battle.proc.Status
import cyridex.gmud.exv2.data.Npc

/**
 * 缠字诀 (stunt 4): arcing thrusts that close in step by step. Each thrust is surer than the one
 * before; the thrusts themselves never chain into double hits.
 */
class ChanZiJue(zdp: Npc, bdp: Npc) : Status(zdp, bdp) {
    override fun execute() {
        // Pushed last to first, so thrust 1 runs first with +0.1 and thrust 3 last with +0.3.
        for (i in TIMES downTo 1) {
            PreAttackStatus(zdp, bdp, null, String.format(Locale.getDefault(), "【缠字诀%d/%d】", i, TIMES)).also {
                it.nodb = true
                it.hitBouns += 0.1f * i
            }.pushToBattle()
        }
    }

    companion object {
        private const val TIMES = 3
    }
}
