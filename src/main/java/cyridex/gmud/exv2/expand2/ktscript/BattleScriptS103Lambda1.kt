/*
 * Resolves the finishing burst of a chained attack, rolling a hit chance from both Npcs' attribute
 * 0 and, on a hit, dealing damage that shrinks as the shared huanCounter grows.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.Npc

class BattleScriptS103Lambda1(
    private val huanCounter: Ref.IntRef,
    private val p1: Npc,
    private val p2: Npc
) : Function2<@kotlin.ParameterName(name = "zdp") Npc, @kotlin.ParameterName(name = "bdp") Npc, Unit> {
    override fun invoke(zdp: Npc, bdp: Npc) {
        val lv1 = zdp.getAttr(0)
        val lv2 = bdp.getAttr(0)
        // base rate 0.8, shifted by up to +/-0.2 depending on the attribute difference
        val l = (lv1 - lv2) * 1.0 / ((lv1 + lv2 + 1) * 1.0) * 0.2 + 0.8
        BattleScript.room.log("命中率：$l")
        val hit = Math.random() < l
        BattleScript.room.log("是否命中：$hit")
        if (hit) {
            // With lv1 100 and a counter of 5: (100*2+200)*(8-5) = 1200; a counter of 8 gives
            // zero.
            val ctx = BattleScript.room.dmgToCtx(bdp, ((lv1 * 2 + 200) * (8 - huanCounter.element)).toDouble(), 0.0, zdp)
            BattleScript.room.putView(zdp, bdp, "${ctx.hitPrefix}\$n身上的八重劲气忽然爆发，一口鲜血直喷而出！")
            bdp.hp = bdp.sp
            if (p1.equips(416)) {
                // A counter of 8 adds 2 to p2's gauge; below 6 the amount is negative.
                p2.addGauge(huanCounter.element - 6)
            }
        } else {
            BattleScript.room.putView(zdp, bdp, "没想到\$n早有防备，化解了身上的八重劲气！")
        }
    }
}
