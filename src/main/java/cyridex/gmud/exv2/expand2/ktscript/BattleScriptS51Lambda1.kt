/*
 * Repeats an attack across rounds by re-registering itself while the counter is below 3. The
 * attack id is 365 plus the counter, which is incremented after each attack.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.Npc

/**
 * 圣火浴魂.
 */
internal class BattleScriptS51Lambda1(
    private val huanCounter: Ref.IntRef,
    private val p1: Npc,
    private val p2: Npc) : Function2<Npc, Npc, Unit> {
  override fun invoke(zdp: Npc, bdp: Npc) {
    // A counter of 2 gives id 367 and the label 2/3.
    val ins = (365 + huanCounter.element)
    val str = "【圣火浴魂${huanCounter.element}/3】"
    // 未满三次时挂上自身作为下一回合的攻击
    if (huanCounter.element < 3) {
      BattleScript.room.putStat(p1, p2, this@BattleScriptS51Lambda1::invoke)
    }

    BattleScript.room.battle().atkprocess(zdp, bdp, ins, null, str)
    huanCounter.element++
  }
}
