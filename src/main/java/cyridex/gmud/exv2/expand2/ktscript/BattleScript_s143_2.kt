/*
 * Adapts a BattleScriptS143_1 to the (Npc, Npc) -> Unit function type by passing both arguments
 * straight through to it.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

internal class BattleScript_s143_2(private val func: BattleScriptS143_1) : (Npc, Npc) -> Unit {
    override fun invoke(p1: Npc, p2: Npc) {
        this.func.invoke(p1, p2)
    }
}
