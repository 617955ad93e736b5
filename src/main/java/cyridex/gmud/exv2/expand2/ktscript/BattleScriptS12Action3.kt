/*
 * Posts p1's closing text against p2 through putView; it takes no arguments.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class BattleScriptS12Action3(
    private val p1: Npc, private val p2: Npc
) : () -> Unit {
    override fun invoke() {
        BattleScript.room.putView(p1, p2, "" + "\$N缓缓收回内力，掌法也恢复平常。")
    }
}
