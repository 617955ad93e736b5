/*
 * Repeating follow-up attack: each call runs one atkprocess labelled with the shared counter, and
 * while the counter is below 2 it first queues itself again through putStat.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.Npc

class BattleScriptS125Lambda2(val huanCounter: Ref.IntRef, val p1: Npc, val p2: Npc):Function2<Npc, Npc, Unit> {
    override fun invoke(zdp: Npc, bdp: Npc) {
        val s = "【劈石破玉${huanCounter.element}/2】"
        if (huanCounter.element < 2) {
            BattleScript.room.putStat(p1, p2, ::invoke)
        }
        BattleScript.room.battle().atkprocess(zdp, bdp, null, null, s)
        huanCounter.element++
    }
}
