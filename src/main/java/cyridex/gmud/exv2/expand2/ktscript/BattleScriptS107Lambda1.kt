/*
 * Runs one hit of a chained attack, queueing itself again via putStat before attacking and raising
 * the shared huanCounter afterwards.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.Npc

class BattleScriptS107Lambda1(
    private val huanCounter: Ref.IntRef,
    private val p1: Npc,
    private val p2: Npc
) : Function2<@kotlin.ParameterName(name = "zdp") Npc, @kotlin.ParameterName(name = "bdp") Npc, Unit> {
    override fun invoke(zdp: Npc, bdp: Npc) {
        // random()*5 lies in [0,5), so a counter of 0 almost always chains and a counter of 5 or
        // more never does.
        if (huanCounter.element < Math.random() * 5) {
            BattleScript.room.putStat(p1, p2, this)
        }
        BattleScript.room.battle().atkprocess(zdp, bdp, null, null, "【猴拳】")
        huanCounter.element++
    }
}
