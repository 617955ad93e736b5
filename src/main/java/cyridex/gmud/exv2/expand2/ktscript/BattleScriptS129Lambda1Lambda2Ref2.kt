/*
 * Wrapper that bypasses the chain step and calls its func1, the closing buff callback, directly.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class BattleScriptS129Lambda1Lambda2Ref2(val lambda2: BattleScriptS129Lambda1Lambda2):Function2<Npc, Npc, Unit> {
    override fun invoke(p1: Npc, p2: Npc) {
        return lambda2.func1.invoke(p1, p2)
    }
}
