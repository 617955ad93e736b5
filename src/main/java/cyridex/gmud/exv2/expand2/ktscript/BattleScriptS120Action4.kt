/*
 * Forwards each call to the wrapped BattleScriptS120Action3, so both share its counter.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class BattleScriptS120Action4(
    private val func3: BattleScriptS120Action3
) : (Npc, Npc) -> Unit {
    override fun invoke(p1: Npc, p2: Npc) {
        func3.invoke(p1, p2)
    }
}
