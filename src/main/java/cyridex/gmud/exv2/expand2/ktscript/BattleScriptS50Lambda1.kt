/*
 * When p1 equips item 414, p2 gets a buff that scales attribute 4 down. Then a hit roll compares
 * the two sides' attribute 4. A hit deals heavy damage and sets bdp.transfixed. A miss triggers a
 * second roll that either deals lighter damage or sets zdp.transfixed.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.battle.Buff

internal class BattleScriptS50Lambda1(private val p1: Npc,
    private val p2: Npc) : Function2<Npc, Npc, Unit> {
  override fun invoke(zdp: Npc, bdp: Npc) {
    if (p1.equips(414)) {
      val buff = BattleScript.room.makeBuff(50, -1, "神圣震击")
      // Attribute 4 reads are scaled and truncated: 101 becomes 70.
      buff.setOnGetAttrFilter(4)
        // -30%
      {
        ((it * 0.7).toInt())
      }
      buff.priority=
        Buff.PRIORITY_HIGH 
      buff.setTo(p2, 3)
    }
    // The ratio lies between -1 and 1, so p stays between 0.2 and 1.0, and the +1 keeps the
    // divisor nonzero when both values are 0. Attacker 300 against defender 100 gives about 0.80.
    val p = 0.6 + ((zdp.getAttr(4) - bdp.getAttr(4)) * 1.0 /
        (1.0 * (zdp.getAttr(4) + bdp.getAttr(4) + 1))) * 0.4
    BattleScript.room.log("命中率：" + p)
    val isHit = Math.random() < p
    BattleScript.room.log("是否命中：" + isHit)
    if (isHit) {
      val ctx=BattleScript.room.dmgToCtx(bdp, (zdp.getAttr(4) * 3 + 300),
          (180 + zdp.getAttr(4) * 1.8), zdp)
      BattleScript.room.putView(zdp, bdp,ctx.hitPrefix+
          "\$n猝不及防被划出一道血淋淋的伤痕并被震的头晕目眩！")
      bdp.transfixed = bdp.dz + 1
    } else {
      // 未命中时再判定一次：命中则造成较轻伤害，否则自身被定住
      val p = 0.6 + ((zdp.getAttr(4) - bdp.getAttr(4)) * 1.0 /
          (1.0 * (zdp.getAttr(4) + bdp.getAttr(4) + 1))) * 0.4
      BattleScript.room.log("命中率：" + p)
      val hit = Math.random() < p
      BattleScript.room.log("是否命中：" + hit)
      if (hit) {
        // 命中
        val ctx=BattleScript.room.dmgToCtx(bdp, (zdp.getAttr(4) * 3),
            (zdp.getAttr(4) * 1.5), zdp)
        BattleScript.room.putView(zdp, bdp, 
        ctx.hitPrefix+"\$n见情况不妙，奋力抵挡，但是收效甚微！")
      } else {
        BattleScript.room.putView(zdp, bdp, "谁知\$n早有防备，忽然躲开，\$N登时手忙脚乱，被自己的震击反噬！")
        zdp.transfixed = zdp.dz + 3
      }
    }
  }
}
