/*
 * Each call makes one attack and, while the shared huanCounter is below the computed count, first
 * requeues itself through putStat, so the chain runs from the counter's start value up to
 * huanCount.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.Npc

internal class BattleScriptS163Lambda(
  val huanCounter: Ref.IntRef,
  val attacker: Npc,
  val target: Npc
) : (cyridex.gmud.exv2.data.Npc, cyridex.gmud.exv2.data.Npc) -> kotlin.Unit {
  override fun invoke(zdp: Npc, bdp: Npc) {
    // number of chained attacks grows with the attribute gap, kept within 2..8
    var huanCount = (zdp.getAttr(23) - bdp.getAttr(23)) / 5000 + 2
    // For example, a gap of 20000 gives 20000/5000+2 = 6, and a gap of -12000 gives 0, which
    // clamps to 2.
    if (huanCount < 2) huanCount = 2
    if (huanCount > 8) huanCount = 8
    val prefix = "【镜花水月${huanCounter.element}/${huanCount}】"
    if (huanCounter.element < huanCount) {
      BattleScript.room.putStat(attacker, target, object : ((Npc, Npc)->Unit) {
        override fun invoke(p1: Npc, p2: Npc) {
          this@BattleScriptS163Lambda(p1, p2)
        }
      })
    }
    BattleScript.room.battle().atkprocess(zdp, bdp, null, null, prefix)
    huanCounter.element++
  }
}
