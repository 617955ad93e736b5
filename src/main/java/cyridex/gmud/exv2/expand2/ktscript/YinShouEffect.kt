/*
 * Stateless singleton that rolls whether the defender is thrown off balance.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

object YinShouEffect : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        // The rate runs from about 0.5 to 1.0. When twice attribute 11 equals fp, it is 0.75.
        val rate = (0.25 * (2 * zdp.getAttr(11) - bdp.fp) / (2 * zdp.getAttr(11) + bdp.fp+1) + 0.75)
        if (Math.random() < rate) {
            BattleScript.room.putView(
                zdp, bdp,
                "\$n於\$N阴阳变化莫测之际，哪里还能招架，身子被太极柔劲推得跌跌撞撞！"
            )
            // On success the defender is fixed at dz + 8. On failure the attacker is fixed at dz +
            // 3 instead.
            bdp.transfixed = bdp.dz + 8
        } else {
            BattleScript.room.putView(
                zdp, bdp,
                "\$n大吃一惊之际，急运内力全力相抗，狼狈万状地从太极柔劲中脱得身来！"
            )
            zdp.transfixed = zdp.dz + 3
        }
    }
}
