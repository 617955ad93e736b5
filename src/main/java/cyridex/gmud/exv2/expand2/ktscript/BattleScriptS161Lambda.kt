/*
 * On a roll below 0.75 (logged with its outcome), this shows a poison text, puts buff 161 on the
 * captured target for 3 and sets bdp.transfixed to bdp.dz + 3; otherwise it shows an escape text.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.battle.Buff

internal class BattleScriptS161Lambda(val target: Npc) : (cyridex.gmud.exv2.data.Npc, cyridex.gmud.exv2.data.Npc) -> kotlin.Unit {
  override fun invoke(zdp: Npc, bdp: Npc) {
    BattleScript.room.log("命中率：${0.75}")
    val hit = Math.random() < 0.75
    BattleScript.room.log("是否命中：${hit}")
    if (hit) {
      BattleScript.room.putView(zdp, bdp, "尽管$" + "n全力抵挡，但还是身中剧毒，昏死了过去！")
      BattleScript.room.makeBuff(161, -1, "千蛛碎影").also {
        it.setOnRoundOverTrigger(object : () -> Unit {
          override fun invoke() {
            // At each round end sp and hp keep 85%, truncated, so 1000 becomes 850.
            target.sp = (target.sp * 0.85).toInt()
            target.hp = (target.hp * 0.85).toInt()
            if (target.sp < 0) target.sp = 0
            if (target.hp < 0) target.hp = 0
          }
        })
        it.priority = Buff.PRIORITY_HIGH
      }.also { it.setTo(target, 3) }

      bdp.transfixed = bdp.dz + 3
    } else {
      BattleScript.room.putView(zdp, bdp, "$" + "n见情况不妙，撒腿就跑，逃离了蛛网的范围！")
    }

  }
}
