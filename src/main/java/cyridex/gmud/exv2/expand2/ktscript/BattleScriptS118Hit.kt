/*
 * Each call attacks with type 595 plus the shared counter. Below 9 it first queues a Relay back to
 * itself; at 9 it raises zdp.transfixed instead, which ends the chain.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.Npc

class BattleScriptS118Hit(private val p1: Npc, private val p2: Npc, private val huanCounter: Ref.IntRef) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        // A counter of 4 gives type 599 and the label 4/9.
        val type = 595 + huanCounter.element
        val name = "【九诀剑魄" + huanCounter.element + "/9】"
        if (huanCounter.element < 9) {
            BattleScript.room.putStat(p1, p2, BattleScriptS118Relay(this))
        } else {
            zdp.transfixed = zdp.dz + 3
        }
        BattleScript.room.battle().atkprocess(zdp, bdp, type, null, name)
        huanCounter.element++
    }
}
