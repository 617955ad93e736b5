/*
 * Runs a repeating attack named 云落九天. Each call re-queues itself through putStat while
 * huan_counter is below chu, then performs one attack and increments the shared counter.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.Npc

internal class Script155Action(
    private val huan_counter: Ref.IntRef,
    private val chu: Ref.IntRef,
    private val caster: Npc,
    private val target: Npc
) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        if (huan_counter.element < chu.element) {
            // The counter rises only after the attack, so starting at 0 with chu 2 gives three
            // attacks.
            BattleScript.room.putStat(caster, target, ::invoke)
        }
        BattleScript.room.battle()
            .atkprocess(zdp, bdp, null, null, "【云落九天】")
        huan_counter.element++
    }
}
