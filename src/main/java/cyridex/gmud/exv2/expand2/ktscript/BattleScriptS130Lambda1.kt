/*
 * No-argument callback that, when Math.random is below 0.5, grants p1 an extra battle round
 * against p2 and shows the text.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class BattleScriptS130Lambda1(private val p1: Npc, private val p2: Npc): Function0<Unit> {
    override fun invoke() {
        if (Math.random() < 0.5) {
            BattleScript.room.giveBattleExtraRound(p1, p2)
            BattleScript.room.putView(p1, p2, "\$N借助「贪狼之阵」获得了额外行动！")
        }
    }
}
