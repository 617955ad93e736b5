/*
 * Adds (1 - sp/getAttr(10)) * 30 from the Npc this.p1, truncated, so half sp adds 15.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

internal class BattleScriptS114Lambda1(private val p1: Npc) : (Int) -> Int {
    override fun invoke(p1: Int) = (p1 + (1 - this.p1.sp.toDouble() / this.p1.getAttr(10)) * 30).toInt()

}
