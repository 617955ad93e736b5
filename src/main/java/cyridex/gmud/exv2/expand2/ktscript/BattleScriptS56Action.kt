/*
 * Resolves one skill action with a 75% hit chance. Buff 56 uses BattleScriptS56Filter, which adds
 * 250, as its attribute-1 filter, and goes on the captured first Npc before the roll is checked.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.battle.Buff

internal class BattleScriptS56Action(private val first: Npc) : (Npc, Npc) -> Unit {
  override fun invoke(zdp: Npc, bdp: Npc) {
    val p = 0.75
    BattleScript.room.log("命中率：$p")
    val isHit = Math.random() < p
    BattleScript.room.log("是否命中：$isHit")
    BattleScript.room
        .makeBuff(56, 1, "元素冲击")
        .apply { setOnGetAttrFilter(1, BattleScriptS56Filter) }
        .apply { priority = Buff.PRIORITY_HIGH }
        .setTo(first, 5)
    if (isHit) {
      // A hit damages bdp by a quarter of its attribute 11 and transfixes it 3 past dz. A miss
      // only shows a message.
      val ctx =
          BattleScript.room.dmgToCtx(
              bdp,
              bdp.getAttr(11).toDouble() * 0.25,
              0.0,
              zdp,
          )
      BattleScript.room.putView(zdp, bdp, ctx.hitPrefix + "$" + "n被击中，遍体鳞伤，目光呆滞！")
      bdp.hp = bdp.sp
      bdp.transfixed = bdp.dz + 3
    } else {
      BattleScript.room.putView(zdp, bdp, "没想到$" + "n撒腿就跑，躲开了攻击！")
    }
  }
}
