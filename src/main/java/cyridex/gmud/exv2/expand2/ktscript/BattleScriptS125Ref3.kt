/*
 * Wrapper that forwards both Npc arguments unchanged to the wrapped BattleScriptS125Lambda2.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class BattleScriptS125Ref3(val func2: BattleScriptS125Lambda2):Function2<Npc, Npc, Unit> {
    override fun invoke(p1: Npc, p2: Npc) {
        return func2.invoke(p1, p2)
    }
}
