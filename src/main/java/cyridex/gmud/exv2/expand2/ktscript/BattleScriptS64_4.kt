package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.Npc

class BattleScriptS64_4(
    private val huanCounter: Ref.IntRef,
    private val p1: Npc,
    private val p2: Npc
) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        // The counter is shared by reference with the chained callback and advances after each
        // hit, so hits use skills 434, 435, then 436.
        val sk = 434 + huanCounter.element
        val name = "【破极绝空" + huanCounter.element + "/2】"
        // Chain the next hit until the counter reaches 2, then hand over to the finishing callback
        if (huanCounter.element < 2) {
            room.putStat(p1, p2, BattleScriptS64_4(huanCounter, p1, p2))
        } else {
            room.putStat(p1, p2, BattleScriptS64_3)
        }
        room.battle().atkprocess(zdp, bdp, sk, null, name)
        huanCounter.element++
    }
}
