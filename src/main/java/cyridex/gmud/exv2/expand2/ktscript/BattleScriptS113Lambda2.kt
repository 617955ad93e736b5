/*
 * Wraps a BattleScriptS113Lambda1 and forwards both Npc arguments to it unchanged.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

internal class BattleScriptS113Lambda2(private val func: BattleScriptS113Lambda1) : (Npc, Npc) -> Unit {
    override fun invoke(p1: Npc, p2: Npc) {
        func(p1, p2)
    }
}
