/*
 * Finishes bdp with 9999999 in both damage amounts when its sp is under a quarter of its attribute
 * 10, for example sp 240 against 1000. Otherwise it does nothing.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

internal object BattleScriptS62Effect : (Npc, Npc) -> Unit {
  override fun invoke(zdp: Npc, bdp: Npc) {
    if (bdp.sp.toDouble() * 1.0 / bdp.getAttr(10).toDouble() < 0.25) {
      val ctx = BattleScript.room.dmgToCtx(bdp, 9999999, 9999999, zdp)
      BattleScript.room.putView(zdp, bdp, ctx.hitPrefix + "$" + "N见$" + "n过于虚弱，顺手将其一击必杀！")
    }
  }
}
