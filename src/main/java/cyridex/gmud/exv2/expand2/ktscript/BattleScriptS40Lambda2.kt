/*
 * Forwards both Npc arguments unchanged to the wrapped BattleScriptS40Lambda1.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

internal class BattleScriptS40Lambda2(
    private val func1: BattleScriptS40Lambda1) : Function2<Npc, Npc, Unit> {
  override fun invoke(p1: Npc, p2: Npc) {
    func1.invoke(p1, p2)
  }
}
