/*
 * Passes both Npc arguments straight to the owning BattleScriptS164Lambda1.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

internal class BattleScriptS164Func1(val owner: BattleScriptS164Lambda1) : (Npc, Npc) -> Unit {
  override fun invoke(p1: Npc, p2: Npc) {
    owner(p1, p2)
  }
}
