package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

/**
 * Adapts a Script16Action to the plain (Npc, Npc) -> Unit callback type.
 */
internal class BattleScriptS16Func(val func: Script16Action) : (Npc, Npc) -> Unit {
  override fun invoke(p1: Npc, p2: Npc) {
    func(p1, p2)
  }
}
