/*
 * Posts the message for p1 and p2 saying that p1 withdraws internal force and the palm technique
 * returns to normal.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

internal class BattleScript_s15_3(private val p1: Npc, private val p2: Npc) : () -> Unit {
    override fun invoke() {
        BattleScript.room.putView(this.p1, this.p2, "\$N缓缓收回内力，掌法也恢复平常。")
    }
}
