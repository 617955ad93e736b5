package cyridex.gmud.exv2.battle.proc.stunt

import java.util.Locale

import cyridex.gmud.exv2.battle.proc.PreAttackStatus
import cyridex.gmud.exv2.battle.proc.Status
import cyridex.gmud.exv2.data.Npc

/**
 * 转字诀 (stunt 32): three staff blows in a row. None of them chains into a double hit.
 */
class ZhuanZiJue(zdp: Npc, bdp: Npc) : Status(zdp, bdp) {
    override fun execute() {
        // Pushed last to first, so they run as 1/3, 2/3, 3/3.
        for (i in TIMES downTo 1) {
            PreAttackStatus(zdp, bdp, null, String.format(Locale.getDefault(), "【转字诀%d/%d】", i, TIMES)).also {
                it.nodb = true
            }.pushToBattle()
        }
    }

    companion object {
        private const val TIMES = 3
    }
}
