/*
 * Runs one follow-up attack with 727 and a counter prefix, and requeues itself while the shared
 * counter is below 3. Starting at 1, it attacks as 1/3, 2/3 and 3/3.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.Npc

internal class BattleScriptS164Lambda1(val owner: BattleScriptS164Lambda, val huanCounter: Ref.IntRef) :
    (cyridex.gmud.exv2.data.Npc, cyridex.gmud.exv2.data.Npc) -> kotlin.Unit {
  override fun invoke(zdp: Npc, bdp: Npc) {
    val prefix = "【真武神威" + huanCounter.element + "/3】"
    if (huanCounter.element < 3) {
      BattleScript.room.putStat(owner.attacker, owner.target, BattleScriptS164Func1(this))
    }
    BattleScript.room.battle().atkprocess(zdp, bdp, 727, null, prefix)
    huanCounter.element++
  }
}
