/*
 * Delegates straight to part4, so both share part4's counter and limit.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class BattleScriptS168Part5(
    private val part4: BattleScriptS168Part4
) : (Npc, Npc) -> Unit {
    override fun invoke(p1: Npc, p2: Npc) {
        part4.invoke(p1, p2)
    }
}
