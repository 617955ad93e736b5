/*
 * Wrapper the outer S129 callback queues to start the chain step with both arguments.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class BattleScriptS129Lambda1Ref3(val lambda2: BattleScriptS129Lambda1Lambda2):Function2<Npc, Npc, Unit> {
    override fun invoke(p1: Npc, p2: Npc) {
        return lambda2.invoke(p1, p2)
    }
}
