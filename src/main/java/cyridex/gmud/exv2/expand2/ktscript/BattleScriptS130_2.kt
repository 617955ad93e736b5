/*
 * With a 25% chance, grants p2 an extra battle round against p1 and posts the matching view
 * message.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

internal class BattleScriptS130_2(
    private val p2: Npc,
    private val p1: Npc
) : () -> Unit {
    override fun invoke() {
        // Math.random() returns a value in [0, 1), so only draws below 0.25 trigger this.
        if (Math.random() < 25.0.toDouble() / 100) {
            BattleScript.room.giveBattleExtraRound(p2, p1)
            BattleScript.room.putView(p2, p1, "\$N借助「贪狼之阵」获得了额外行动！")
        }
    }
}
