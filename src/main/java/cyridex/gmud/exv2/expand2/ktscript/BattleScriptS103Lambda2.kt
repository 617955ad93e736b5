/*
 * Runs one hit of a chained attack, queueing itself again through putStat while huanCounter is
 * below chu and queueing func1 after that; the shared counter rises after each hit.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.Npc

class BattleScriptS103Lambda2(
    private val huanCounter: Ref.IntRef,
    private val chu: Ref.DoubleRef,
    private val p1: Npc,
    private val p2: Npc,
    private val func1: BattleScriptS103Lambda1
) : Function2<@kotlin.ParameterName(name = "zdp") Npc, @kotlin.ParameterName(name = "bdp") Npc, Unit> {
    override fun invoke(zdp: Npc, bdp: Npc) {
        // Counter 0 gives label 536, and counter 3 gives 539.
        val label = huanCounter.element + 536
        if (huanCounter.element < chu.element) {
            BattleScript.room.putStat(p1, p2, this)
        } else {
            BattleScript.room.putStat(p1, p2, func1)
        }
        BattleScript.room.battle().atkprocess(zdp, bdp, label, null, "【八极破天】")
        huanCounter.element++
    }
}
