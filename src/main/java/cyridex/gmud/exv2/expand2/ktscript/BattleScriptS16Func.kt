package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

/**
 * Adapts a BattleScriptS16Lambda to the plain (Npc, Npc) -> Unit callback type.
 */
internal class BattleScriptS16Func(val func: BattleScriptS16Lambda) : (Npc, Npc) -> Unit {
  override fun invoke(p1: Npc, p2: Npc) {
    func(p1, p2)
  }
}
