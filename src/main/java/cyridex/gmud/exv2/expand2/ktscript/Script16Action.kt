/*
 * Runs a chained attack that re-queues itself while huan_counter is below 3. Starting from 0, it
 * makes four attacks with ids 131 to 134, labelled 0/3 through 3/3.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.Npc

internal class Script16Action(
    private val huan_counter: Ref.IntRef,
    private val caster: Npc,
    private val target: Npc
) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        // The attack id advances by one with each hit because it adds the shared counter to 131.
        val i = 131 + huan_counter.element
        val s = "【旋风三连斩" + huan_counter.element + "/3】"
        if (huan_counter.element < 3) {
            BattleScript.room.putStat(caster, target, ::invoke)
        }
        BattleScript.room.battle().atkprocess(zdp, bdp, i, null, s)
        huan_counter.element++
    }

}
