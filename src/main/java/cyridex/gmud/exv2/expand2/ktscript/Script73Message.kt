/*
 * When invoked with no arguments, it posts the message that p1's killing aura has faded and p1
 * returns to human form, viewed against p2.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

internal class Script73Message(private val p1: Npc, private val p2: Npc) : () -> Unit {
    override fun invoke() {
        BattleScript.room.putView(p1, p2, "\$N的杀戮之气渐渐消散，不得不将内力收回丹田，变回人形。")
    }
}
