/*
 * Attacks and re-queues itself while the shared counter is below 2, so a counter starting at 0
 * gives three attacks.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.Npc

class BattleScriptS171Part1(
    private val huanCounter: Ref.IntRef,
    private val caster: Npc,
    private val rival: Npc
) : (Npc, Npc) -> Unit {
    override fun invoke(attacker: Npc, target: Npc) {
        // Built before the increment, so the label shows the count before this attack.
        val actionName = "【千钧揽岳${huanCounter.element}/2】"
        if(huanCounter.element < 2) {
            BattleScript.room.putStat(caster, rival, ::invoke)
        }
        BattleScript.room.battle().atkprocess(attacker, target, null, null, actionName)
        huanCounter.element++
    }
}
