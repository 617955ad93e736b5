/*
 * Damages bdp from attacker skills 1 and 177, shows the hit text, then puts buff 166 with a
 * round-end drain on target for 9.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.battle.Buff

internal class BattleScriptS166Lambda(val attacker: Npc, val target: Npc) : (cyridex.gmud.exv2.data.Npc, cyridex.gmud.exv2.data.Npc) -> kotlin.Unit {
  override fun invoke(zdp: Npc, bdp: Npc) {
    val dmgCtx = BattleScript.room.dmgToCtx(bdp, 1.5 * (attacker.getSkill(1) + attacker.getSkill(177)) + 500, 0.75 * (attacker.getSkill(1) + attacker.getSkill(177)) + 250, zdp)
    BattleScript.room.putView(zdp, bdp, "" + dmgCtx.hitPrefix + "$" + "n被寒毒入体，顿时身受重创，全身冰凉！")
    BattleScript.room.makeBuff(166, -1, "玄冥灭杀").also {
      it.setOnRoundOverTrigger(object : () -> Unit {
        override fun invoke() {
          // Each round end removes a quarter of the gap to getAttr(10), truncated: with attr 1000,
          // sp 600 drops by 100. A value above attr grows instead, and results below 0 clamp to 0.
          target.sp -= (0.25 * (target.getAttr(10) - target.sp).toDouble()).toInt()
          target.hp -= (0.25 * (target.getAttr(10) - target.hp).toDouble()).toInt()
          if (target.sp < 0) target.sp = 0
          if (target.hp < 0) target.hp = 0
        }
      })
      it.priority = Buff.PRIORITY_HIGH
    }.also { it.setTo(target, 9) }

  }
}
