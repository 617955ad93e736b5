/*
 * Forwards both fighters to the wrapped BattleScriptS62_2, advancing its shared hit counter.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class BattleScriptS62_3(private val func: BattleScriptS62_2) : (Npc, Npc) -> Unit {
    override fun invoke(p1: Npc, p2: Npc) {
        func.invoke(p1, p2)
    }
}
