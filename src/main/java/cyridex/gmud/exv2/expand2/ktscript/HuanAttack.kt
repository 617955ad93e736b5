/*
 * Chained attack driven by a shared counter: each call attacks with skill 752 plus the counter,
 * then increments it. While the counter is below 3 the next step is registered with putStat as a
 * HuanAttackRef wrapping this object; after that, func1 is registered instead.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref

import cyridex.gmud.exv2.data.Npc

class HuanAttack(
    private val huanCounter: Ref.IntRef,
    private val p1: Npc,
    private val p2: Npc,
    private val func1: (Npc, Npc) -> Unit
) :
    (Npc, Npc) -> Unit {

    override fun invoke(zdp: Npc, bdp: Npc) {
        val skill = 752 + huanCounter.element
        val castPrefix = "【玉女素心${huanCounter.element}/3】"

        // The counter is checked before the increment, so at 1 it uses skill 753 and re-registers,
        // and at 3 it uses skill 755 and hands func1 over.
        if (huanCounter.element < 3) {
            (BattleScript.room.putStat(p1, p2, HuanAttackRef(this)))
        } else {
            BattleScript.room.putStat(p1, p2, func1)
        }


        val status = BattleScript.room.battle().atkprocess(zdp, bdp, skill, null, castPrefix);
        huanCounter.element++
        status.hitBouns += 5f
    }
}
