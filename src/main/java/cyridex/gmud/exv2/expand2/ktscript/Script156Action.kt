/*
 * Runs a chained attack with skill id 717. It re-queues itself while huan_counter is below 2, so
 * starting from 0 it makes three attacks labelled 0/2, 1/2 and 2/2.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.Npc

internal class Script156Action(
    private val huan_counter: Ref.IntRef,
    private val caster: Npc,
    private val target: Npc
) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        val i = 717
        // The label is built before the increment, so it shows the count before this hit.
        val s = "【灭绝之刃" + huan_counter.element + "/2】"
        if (huan_counter.element < 2) {
            BattleScript.room.putStat(caster, target, ::invoke)
        }
        BattleScript.room.battle().atkprocess(zdp, bdp, i.toInt(), null, s)
        huan_counter.element++
    }
}
