/*
 * Chains attacks through putStat, re-queuing itself while the shared counter is below chu, then
 * queuing part3 to clear buff 168.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.Npc

class BattleScriptS168Part4(
    private val huanCounter: Ref.IntRef,
    private val chu: Ref.DoubleRef,
    private val caster: Npc,
    private val rival: Npc,
    private val part3: BattleScriptS168Part3
) : (Npc, Npc) -> Unit {
    override fun invoke(attacker: Npc, target: Npc) {
        // With chu 2, counts 0 and 1 re-queue this and count 2 queues part3, so three attacks run.
        if (huanCounter.element < chu.element) {
            BattleScript.room.putStat(caster, rival, ::invoke)
        } else {
            BattleScript.room.putStat(caster, rival, part3::invoke)
        }
        val bResult = BattleScript.room.battle().atkprocess(attacker, target, null, null, "【天外流星】")
        huanCounter.element++
        bResult.nodb = true
        bResult.noCrit = true
    }
}
