/*
 * Sends a queued call back to its owning BattleScriptS118Hit, which lets the hit schedule itself
 * again.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class BattleScriptS118Relay(private val owner: BattleScriptS118Hit) : (Npc, Npc) -> Unit {
    override fun invoke(p1: Npc, p2: Npc) {
        owner.invoke(p1, p2)
    }
}
