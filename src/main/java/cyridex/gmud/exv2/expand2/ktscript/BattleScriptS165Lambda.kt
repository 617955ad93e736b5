/*
 * On a roll below 0.75, this damages bdp by attacker skills 1 plus 176 (with 0.4 of that as the
 * second amount), shows the hit text, adds 0.25 to zdp's movement gauge and removes 0.25 from
 * bdp's. A miss only shows a text.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

internal class BattleScriptS165Lambda(val attacker: Npc) : (cyridex.gmud.exv2.data.Npc, cyridex.gmud.exv2.data.Npc) -> kotlin.Unit {
  override fun invoke(zdp: Npc, bdp: Npc) {

    BattleScript.room.log("命中率：${0.75}")
    val hit = Math.random() < 0.75
    BattleScript.room.log("是否命中：${hit}")
    if (hit) {
      val dmgCtx = BattleScript.room.dmgToCtx(bdp, attacker.getSkill(1) + attacker.getSkill(176), 0.4 * (attacker.getSkill(1) + attacker.getSkill(176)), zdp)
      BattleScript.room.putView(zdp, bdp, "" + dmgCtx.hitPrefix + "$" + "n顿时被击飞数丈，$" + "N却趁势紧逼！")
      zdp.addMovementGauge(0.25)
      bdp.addMovementGauge(-0.25)
    } else {
      BattleScript.room.putView(zdp, bdp, "没想到$" + "N忽然内力不济，只好中断了攻击！")
    }
  }
}
