/*
 * Runs one strike of a five-strike chain driven by the shared huanCounter. Below 5 it re-queues
 * itself; at 5 or more it queues the disarm in BattleScriptS121Action1 instead. It then attacks
 * and increments the counter.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref

import cyridex.gmud.exv2.data.Npc

class BattleScriptS121Action2(
    private val huanCounter: Ref.IntRef, private val p1: Npc, private val p2: Npc
) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        val name = "【连剑五诀" + huanCounter.element + "/5】"
        // Queue the next strike; after the fifth, queue the disarm instead
        if (huanCounter.element < 5) {
            // The next step is queued before atkprocess runs.
            BattleScript.room.putStat(p1, p2, this)
        } else {
            BattleScript.room.putStat(p1, p2, BattleScriptS121Action1)
        }
        BattleScript.room.battle().atkprocess(zdp, bdp, null, null, name)
        huanCounter.element++
    }
}
