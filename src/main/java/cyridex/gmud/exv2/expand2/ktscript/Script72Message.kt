/*
 * When invoked with no arguments, it posts the return-to-human-form view message from p1 to p2.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

internal class Script72Message(private val p1: Npc, private val p2: Npc) : () -> Unit {
    override fun invoke() {
        BattleScript.room.putView(p1, p2, "\$N渐感气力不支，不得不放慢脚步，恢复人形。")
    }
}
