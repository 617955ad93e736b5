/*
 * Forwards both fighters unchanged to the held BattleScriptS139_3 chain.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class BattleScriptS139_4(private val func: BattleScriptS139_3) : (Npc, Npc) -> Unit {
    override fun invoke(p1: Npc, p2: Npc) {
        func(p1, p2)
    }
}
