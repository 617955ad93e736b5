/*
 * When invoked with no arguments, it posts the message that p1 has finished its cycle and returns
 * to human form, viewed against p2.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

internal class Script78Message(private val p1: Npc, private val p2: Npc) : () -> Unit {
    override fun invoke() {
        BattleScript.room.putView(p1, p2, "\$N的龙象般若功运行一周天完毕，将内力收回丹田，变回人形。")
    }
}
