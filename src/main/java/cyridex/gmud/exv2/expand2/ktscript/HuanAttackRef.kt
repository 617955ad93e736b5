/*
 * Delegates each call to the wrapped HuanAttack.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class HuanAttackRef(private val func: HuanAttack) : (Npc, Npc) -> Unit {
    override fun invoke(p1: Npc, p2: Npc) {
        func.invoke(p1, p2)
    }
}
