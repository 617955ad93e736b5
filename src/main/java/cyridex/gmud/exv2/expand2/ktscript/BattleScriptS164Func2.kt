/*
 * Passes both Npc arguments unchanged to the wrapped BattleScriptS164Lambda1.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

internal class BattleScriptS164Func2(val func: BattleScriptS164Lambda1) : (Npc, Npc) -> Unit {
  override fun invoke(p1: Npc, p2: Npc) {
    func(p1, p2)
  }
}
