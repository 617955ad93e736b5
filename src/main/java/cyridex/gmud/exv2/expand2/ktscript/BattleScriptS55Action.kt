/*
 * Resolves one skill action with a 75% hit chance and logs both the chance and the roll. Buff 55
 * goes on the captured first Npc before the roll is checked, so it lands whether or not bdp is
 * hit.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.battle.Buff

internal class BattleScriptS55Action(private val first: Npc) : (Npc, Npc) -> Unit {
  override fun invoke(zdp: Npc, bdp: Npc) {
    val p = 0.75
    BattleScript.room.log("命中率：$p")
    val isHit = Math.random() < p
    BattleScript.room.log("是否命中：$isHit")
    BattleScript.room
        .makeBuff(55, 1, "刑锁念刃")
        .apply { setOnGetAttrFilter(4, BattleScriptS55Lambda1Lambda1) }
        .apply { priority = Buff.PRIORITY_HIGH }
        .setTo(first, 5)
    if (isHit) {
      // A hit damages bdp by half of its own attribute 10. For example, an attribute of 600 gives
      // 300.
      val ctx =
          BattleScript.room.dmgToCtx(
              bdp,
              bdp.getAttr(10).toDouble() * 0.5,
              0.0,
              zdp,
          )
      BattleScript.room.putView(zdp, bdp, ctx.hitPrefix + "$" + "n无处可逃，被刺的口吐鲜血，衣衫褴褛，头晕目眩！")
      bdp.hp = bdp.sp
      // transfixed is counted from bdp.dz: 5 past it on a hit, 3 on a miss.
      bdp.transfixed = bdp.dz + 5
    } else {
      BattleScript.room.putView(zdp, bdp, "$" + "n虽然用尽全力躲开了攻击，但是还是被余波震的头晕目眩！")
      bdp.transfixed = bdp.dz + 3
    }
  }
}
