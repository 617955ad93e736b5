/*
 * Forwards each call unchanged to the wrapped BattleScriptS60Attack, so that attack's shared
 * counter advances.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

internal class BattleScriptS60Wrapper(private val func: BattleScriptS60Attack) : (Npc, Npc) -> Unit {
  override fun invoke(zdp: Npc, bdp: Npc) {
    func.invoke(zdp, bdp)
  }
}
