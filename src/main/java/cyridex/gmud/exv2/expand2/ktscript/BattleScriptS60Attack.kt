/*
 * Runs one hit of a chain that shares huanCounter. Each call deals 282 plus the counter, labelled
 * counter/3, and re-queues itself for first and second while the counter is below 3.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.Npc

internal class BattleScriptS60Attack(
    private val huanCounter: Ref.IntRef,
    private val first: Npc,
    private val second: Npc,
) : (Npc, Npc) -> Unit {
  override fun invoke(zdp: Npc, bdp: Npc) {
    val dmg = 282 + huanCounter.element
    val desc = "【天狗食月" + huanCounter.element + "/3】"
    // queue the next hit of the chain until the counter reaches 3
    if (huanCounter.element < 3) {
      BattleScript.room.putStat(first, second, this::invoke)
    }
    BattleScript.room.battle().atkprocess(zdp, bdp, dmg, null, desc)
    // The increment comes after the queue check, so a call at 2 queues one last hit, which runs at
    // 3 and ends the chain.
    huanCounter.element++
  }
}
