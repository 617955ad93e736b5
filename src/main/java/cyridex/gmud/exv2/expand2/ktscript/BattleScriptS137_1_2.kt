/*
 * Forwards both fighters unchanged to the held BattleScriptS137_1_1 instance.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class BattleScriptS137_1_2(private val func1: BattleScriptS137_1_1) : (Npc, Npc) -> Unit {
    override fun invoke(p1: Npc, p2: Npc) {
        func1.invoke(p1, p2)
    }
}
