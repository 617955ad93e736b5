/*
 * Forwards each call to the wrapped BattleScriptS121Action2, sharing its counter.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class BattleScriptS121Action3(
    private val func2: BattleScriptS121Action2
) : (Npc, Npc) -> Unit {
    override fun invoke(p1: Npc, p2: Npc) {
        func2.invoke(p1, p2)
    }
}
