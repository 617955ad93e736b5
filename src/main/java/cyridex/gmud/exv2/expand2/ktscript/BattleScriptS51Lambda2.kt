/*
 * Forwards both arguments to the wrapped BattleScriptS51Lambda1, which advances its counter.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

/**
 * 圣火浴魂.
 */
internal class BattleScriptS51Lambda2(
    private val func1: BattleScriptS51Lambda1) : Function2<Npc, Npc, Unit> {
  override fun invoke(p1: Npc, p2: Npc) {
    func1.invoke(p1, p2)
  }
}
