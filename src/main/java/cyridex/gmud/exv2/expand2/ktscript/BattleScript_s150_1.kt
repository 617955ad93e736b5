/*
 * With a one-in-three chance (Math.random() below 0.33), gives p1 an extra battle round against p2
 * and reports it. Otherwise it does nothing.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

internal class BattleScript_s150_1(private val p1: Npc, private val p2: Npc) : () -> Unit {
    override fun invoke() {
        if (Math.random() < 0.33) {
            BattleScript.room.giveBattleExtraRound(this.p1, this.p2)
            BattleScript.room.putView(this.p1, this.p2, "\$N借助「玄灵圣佑」获得了额外行动！")
        }
    }
}
