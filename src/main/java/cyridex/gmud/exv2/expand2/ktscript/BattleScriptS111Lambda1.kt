/*
 * Performs one hit of a chain whose count sits in a shared IntRef. It labels the hit with the
 * count before incrementing it, and it passes itself back through putStat with p1 and p2 while the
 * count is below 2.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.Npc

internal class BattleScriptS111Lambda1(
    private val huanCounter: Ref.IntRef,
    private val p1: Npc,
    private val p2: Npc
) :
    (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        val name = "【披云追月" + huanCounter.element + "/2】"
        if (huanCounter.element < 2) {
            BattleScript.room.putStat(p1, p2, ::invoke)
        }
        BattleScript.room.battle().atkprocess(zdp, bdp, null, null, name)
        huanCounter.element += 1
    }
}
