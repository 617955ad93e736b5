/*
 * Shows a hit text and puts buff 164 on target for 3, banning attack, stunt, xiqi and item. It
 * then damages target by attacker skills 108 plus 181 and queues a follow-up chain whose counter
 * starts at 1.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.battle.Buff

internal class BattleScriptS164Lambda(val attacker: Npc, val target: Npc) : (cyridex.gmud.exv2.data.Npc, cyridex.gmud.exv2.data.Npc) -> kotlin.Unit {
  override fun invoke(zdp: Npc, bdp: Npc) {
    BattleScript.room.putView(attacker, target, "$" + "n顿时被这神威一枪贯穿要害，血流不止，没想到$" + "N竟然收回$" + "w，再次发动了猛攻！")
    BattleScript.room.makeBuff(164, -1, "真武神威").also {
      it.banAttack(true)
      it.banStunt(true)
      it.banXiqi(true)
      it.banItem(true)
      it.priority = Buff.PRIORITY_HIGH
    }.also { it.setTo(target, 3) }

    // With skills summing to 100, the amounts are 4.5*100+750 = 1200 and 2.7*100+450 = 720.
    BattleScript.room.dmgToCtx(target, 4.5 * (attacker.getSkill(108) + attacker.getSkill(181)) + 750, (2.7 * (attacker.getSkill(108) + attacker.getSkill(181))) + 450, attacker)
    val huanCounter = Ref.IntRef().apply { element = 1 }
    BattleScriptS164Lambda1(this, huanCounter).also {
      BattleScript.room.putStat(attacker, target, BattleScriptS164Func2(it))
    }

  }
}
