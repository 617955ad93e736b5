/*
 * A fixed 60% roll: a hit deals damage scaled by the target's sp and buffs the captured p2 with
 * attribute 1 lowered by 25. A miss only posts a message.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

/**
 * 天寒地冻.
 */
internal class BattleScriptS54Lambda1(private val p2: Npc) : Function2<Npc, Npc, Unit> {
  override fun invoke(zdp: Npc, bdp: Npc) {
    BattleScript.room.log("命中率：" + 0.6)
    val isHit = Math.random() < 0.6
    BattleScript.room.log("是否命中：" + isHit)
    if (isHit) {
      // With bdp.sp at 500, the two damage arguments are 150 and 60.
      val ctx=BattleScript.room.dmgToCtx(bdp, (100 + 0.1 * bdp.sp), (40 + 0.04 * bdp.sp), zdp)
      BattleScript.room.putView(zdp, bdp, ctx.hitPrefix+
          "结果\$n被击中，寒气浸透全身，行动变得迟缓。")
        val buff = BattleScript.room.makeBuff(54, -1,"天寒地冻")
        buff.setOnGetAttrFilter(1) { it - 25 }
        buff.setTo(p2, 5)
    } else {
      BattleScript.room.putView(zdp, bdp, "\$n忽然躲开，\$N无可奈何，只能作罢。")
    }
  }
}
