/*
 * Rolls a die face from 1 to 6, transfixes bdp for dz plus that face, and adds the same face to
 * the captured second Npc's gauge.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

internal class BattleScriptS61Action(private val second: Npc) : (Npc, Npc) -> Unit {
  override fun invoke(zdp: Npc, bdp: Npc) {
    // Truncating a value in [0, 6) gives r from 0 to 5. For example, r = 2 shows 【3】, sets
    // transfixed to dz + 3 and adds 3 gauge.
    val r = (Math.random() * 6.0).toInt()
    val num =
        when {
          r < 1 -> "【1】"
          r < 2 -> "【2】"
          r < 3 -> "【3】"
          r < 4 -> "【4】"
          r < 5 -> "【5】"
          else -> "【6】"
        }
    BattleScript.room.putView(zdp, bdp, "$" + "n顿时被骰子上的点数" + num + "砸晕！")
    bdp.transfixed = bdp.dz + r + 1
    second.addGauge(r + 1)
  }
}
