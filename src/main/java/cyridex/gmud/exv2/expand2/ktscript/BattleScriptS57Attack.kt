/*
 * Runs one hit of a chain that shares huanCounter. Each call deals 399 plus the counter, labelled
 * counter/5, and re-queues itself for first and second while the counter is below 5.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.Npc

internal class BattleScriptS57Attack(
    private val huanCounter: Ref.IntRef,
    private val first: Npc,
    private val second: Npc,
) : (Npc, Npc) -> Unit {
  override fun invoke(zdp: Npc, bdp: Npc) {
    val dmg = 399 + huanCounter.element
    val desc = "【分筋错骨" + huanCounter.element + "/5】"
    // queue the next hit of the chain until the counter reaches 5
    if (huanCounter.element < 5) {
      BattleScript.room.putStat(first, second, this::invoke)
    }
    BattleScript.room.battle().atkprocess(zdp, bdp, dmg, null, desc)
    // The increment comes after the queue check, so a call at 4 queues one last hit, which runs at
    // 5 and ends the chain.
    huanCounter.element++
  }
}
