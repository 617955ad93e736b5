/*
 * Runs one strike of a two-strike chain. The chain shares huanCounter: below 2 the action
 * re-queues itself, and it then attacks and increments the counter.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref

import cyridex.gmud.exv2.data.Npc

class BattleScriptS120Action3(
    private val huanCounter: Ref.IntRef, private val p1: Npc, private val p2: Npc
) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        // The label is built before the increment, so a counter starting at 1 gives strikes 1/2
        // and 2/2.
        val name = "【天循两仪" + huanCounter.element + "/2】"
        // Queue another strike until the second one
        if (huanCounter.element < 2) {
            BattleScript.room.putStat(p1, p2, this)
        }
        BattleScript.room.battle().atkprocess(zdp, bdp, null, null, name)
        huanCounter.element++
    }
}
