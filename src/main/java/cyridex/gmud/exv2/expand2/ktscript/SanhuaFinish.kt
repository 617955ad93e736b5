/*
 * Registers the message shown when the Sanhua technique ends.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class SanhuaFinish(private val p1: Npc, private val p2: Npc) : () -> Unit {
    override fun invoke() {
        BattleScript.room.putView(p1, p2, "\$N三花心法使用完毕，身法也恢复正常。")
    }
}
