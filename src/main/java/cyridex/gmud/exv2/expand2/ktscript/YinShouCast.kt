/*
 * Shows the yin-hand message and registers the shared YinShouEffect with putStat.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class YinShouCast(private val p1: Npc, private val p2: Npc) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        BattleScript.room.putView(
            zdp,
            bdp,
            "\$N招式一变翻为阴手，一股绵绵劲力直向\$n全身罩去！"
        )

        BattleScript.room.putStat(p1, p2, YinShouEffect)
    }
}
