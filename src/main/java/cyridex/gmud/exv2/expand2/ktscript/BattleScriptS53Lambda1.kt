/*
 * A fixed 60% roll: a hit sets bdp.transfixed to bdp.dz plus 2, while a miss only posts a message.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

internal object BattleScriptS53Lambda1 : Function2<Npc, Npc, Unit> {
  override fun invoke(zdp: Npc, bdp: Npc) {
    BattleScript.room.log("命中率：" + 0.6)
    val isHit = Math.random() < 0.6
    BattleScript.room.log("是否命中：" + isHit)
    if (isHit) {
      BattleScript.room.putView(zdp, bdp, "\$n躲闪不及，被灵蛇死死缠住！")
      bdp.transfixed = bdp.dz + 2
    } else {
      BattleScript.room.putView(zdp, bdp, "没想到\$n忽然出手将灵蛇拍散！")
    }
  }
}
