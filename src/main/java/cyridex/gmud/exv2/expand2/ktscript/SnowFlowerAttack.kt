/*
 * Chained multi-hit attack. On each call it queues a relay to run this same object again, then
 * attacks and raises the shared counter. Chaining stops once the counter reaches the hit limit.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.Npc

class SnowFlowerAttack(
    private val huanCounter: Ref.IntRef,
    private val caster: Npc,
    private val target: Npc
) : Function2<Npc, Npc, Unit> {
    override fun invoke(zdp: Npc, bdp: Npc) {
        // Integer division truncates toward zero, so skill 50 gives 2 and skill 100 gives 4. After
        // clamping to 2..5, buff 1105 can raise the limit to 6.
        var maxHits =  2 + ((zdp.getSkill(38)-60) / 20)
        if (maxHits<2) maxHits=2
        if (maxHits>5) maxHits=5
        if (zdp.getBuff(1105)>0) maxHits++

        var hitname = "【雪花六出" + huanCounter.element + "/" + maxHits + "】"

        // queue the next hit until the limit is reached
        if (huanCounter.element < maxHits) {
            BattleScript.room.putStat(caster,target,SnowFlowerRelay(this))
        }

        BattleScript.room.battle().atkprocess(zdp,bdp,null,null,hitname)
        // Incremented after the label is built, so the label shows the count before this hit.
        huanCounter.element++
    }

}
