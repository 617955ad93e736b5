/*
 * Restores fp equal to 5% of getAttr(11), truncated (200 gives 10), and adds one gauge.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class BattleScriptS141_2(private val p1: Npc) : () -> Unit {
    override fun invoke() {
        p1.addFp((p1.getAttr(11) * 0.05).toInt())
        p1.addGauge(1)
    }
}
