/*
 * Adds 25 per whole multiple of 2*attr11+1 in the Npc's fp; fp 10, attribute 2 adds 50.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class BattleScriptS64_1(private val p1: Npc) : (Int) -> Int {
    override fun invoke(p1: Int): Int {
        return p1 + this.p1.fp / (2 * this.p1.getAttr(11) + 1) * 25
    }
}
