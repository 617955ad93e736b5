/*
 * Posts a fixed battle message between p1 and p2 when invoked.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

internal class BattleScriptS5Lambda3(private val p1: Npc, private val p2: Npc) : Function0<Unit> {
  override fun invoke() {
    BattleScript.room.putView(p1, p2, "\$N剑式一缓，剑上的大小光圈随即不见。")
  }
}
