/*
 * Wraps a BattleScriptS118Hit as a (Npc, Npc) callback and passes both arguments through
 * unchanged.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class BattleScriptS118Forward(private val func: BattleScriptS118Hit) : (Npc, Npc) -> Unit {
    override fun invoke(p1: Npc, p2: Npc) {
        func.invoke(p1, p2)
    }
}
