/*
 * Performs one hit of a chain counted in a shared IntRef, using attack id 580 plus the count and
 * passing itself back through putStat while the count is below 3. For example, a count of 2 gives
 * id 582, the label 2/3, and one more registration.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.Npc

internal class BattleScriptS113Lambda1(
    private val huanCounter: Ref.IntRef,
    private val p1: Npc,
    private val p2: Npc
) :
    (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        val id = 580 + huanCounter.element
        val name = "【浮香掠影" + huanCounter.element + "/3】"
        if (huanCounter.element < 3) {
            BattleScript.room.putStat(p1, p2, ::invoke)
        }
        BattleScript.room.battle().atkprocess(zdp, bdp, id, null, name)
        huanCounter.element += 1
    }
}
