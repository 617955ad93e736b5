/*
 * Rolls an 80% chance to transfix bdp. A hit sets bdp.transfixed to its dz plus 8 when sex is 0,
 * otherwise plus 6, and lowers p2's gauge by 1 or 6. A miss transfixes zdp for its dz plus 3.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class BattleScriptS123Action1(
    private val p2: Npc
) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        var stun = 6
        val damage: Int
        if (bdp.sex == 0) {
            stun = 8
            damage = 1
        } else {
            damage = 6
        }
        val acc = 0.8
        BattleScript.room.log("命中率：" + acc)
        val hit = Math.random() < acc
        BattleScript.room.log("是否命中：" + hit)
        if (hit) {
            BattleScript.room.putView(
                zdp, bdp, "" + "\$n顿时被阴柔之气入体，精神恍惚，目光呆滞！"
            )
            // Example: dz of 10 with sex 0 gives 18.
            bdp.transfixed = bdp.dz + stun
            p2.addGauge(-damage)
        } else {
            BattleScript.room.putView(zdp, bdp, "" + "没想到\$n早有预感，竟然躲开了这阴柔之气！")
            zdp.transfixed = zdp.dz + 3
        }
    }
}
