/*
 * Damages bdp using half and a quarter of zdp's sp as the two amounts, then halves zdp's own sp
 * and takes hp from zdp.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

internal object BattleScriptS59Effect : (Npc, Npc) -> Unit {
  override fun invoke(zdp: Npc, bdp: Npc) {
    val ctx =
        BattleScript.room.dmgToCtx(
            bdp,
            zdp.sp.toDouble() * 0.5,
            zdp.sp.toDouble() * 0.25,
            zdp,
        )
    BattleScript.room.putView(zdp, bdp, ctx.hitPrefix + "$" + "N和$" + "n同时口吐鲜血，两人都受到了不小的损伤！")
    zdp.sp = (zdp.sp.toDouble() * 0.5).toInt()
    // This uses the already halved sp, so sp 400 becomes 200 and hp drops by 100.
    zdp.hp = (zdp.hp.toDouble() - zdp.sp.toDouble() * 0.5).toInt()
  }
}
