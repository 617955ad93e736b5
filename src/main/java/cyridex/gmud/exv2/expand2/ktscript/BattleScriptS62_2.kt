package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.Npc

class BattleScriptS62_2(
    private val huanCounter: Ref.IntRef,
    private val p1: Npc,
    private val p2: Npc
) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        // The counter is shared by reference with the chained callback and advances after each
        // hit, so hits use skills 429, 430, then 431.
        val sk = 429 + huanCounter.element
        val name = "【控鹤擒龙" + huanCounter.element + "/2】"
        // Chain the next hit until the counter reaches 2, then hand over to the finishing callback
        if (huanCounter.element < 2) {
            room.putStat(p1, p2, BattleScriptS62_2(huanCounter, p1, p2))
        } else {
            room.putStat(p1, p2, BattleScriptS62Effect)
        }
        room.battle().atkprocess(zdp, bdp, sk, null, name)
        huanCounter.element++
    }
}
