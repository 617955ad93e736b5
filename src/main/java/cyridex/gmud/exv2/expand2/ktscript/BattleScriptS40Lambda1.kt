/*
 * Chains itself as the next round's attack through room.putStat until the shared counter reaches
 * 2, then queues a recovery action instead; each call still attacks with id 115.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.Npc

internal class BattleScriptS40Lambda1(
    private val huanCounter: Ref.IntRef,
    private val p1: Npc,
    private val p2: Npc) : Function2<Npc, Npc, Unit> {
  override fun invoke(zdp: Npc, bdp: Npc) {
    val s = "【红拳${huanCounter.element}/2】"
    // 未满两次时挂上自身作为下一回合的攻击，之后改为恢复体力
    if (huanCounter.element < 2) {
      BattleScript.room.putStat(p1, p2, this@BattleScriptS40Lambda1::invoke)
    } else {
      BattleScript.room.putStat(p1, p2, {
        zdp,
        bdp ->
        BattleScript.room.putView(p1, p2, "\$N聚气凝神,似乎恢复了一些体力！")
        // Half the gap between getAttr(10) and hp is restored: 1000 and 400 restore 300. rec then
        // reads hp after cure, so this order matters.
        p1.cure((((p1.getAttr(10) - p1.hp) * 0.5).toInt()))
        p1.rec((((p1.hp - p1.sp) * 0.5).toInt()))
      })
    }
    BattleScript.room.battle().atkprocess(zdp, bdp, 115, null, s)
    // The counter is incremented after the attack, so the label shows the value from before the
    // call.
    huanCounter.element++
  }
}
