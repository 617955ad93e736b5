package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

internal class BattleScriptS134_1(
    private val p1: Npc
) : () -> Unit {
    override fun invoke() {
        p1.sp = (p1.sp - 5.0.toDouble() / 100 * p1.getAttr(10)).toInt()
        p1.hp = (p1.hp - 5.0.toDouble() / 100 * p1.getAttr(10)).toInt()
        // Drains p1's sp and hp by 5% of attribute 10 and fp by 5% of attribute 11, then lowers
        // the gauge by one.
        p1.addFp((5.0.toDouble() / 100 * -p1.getAttr(11)).toInt())
        if (p1.sp < 0) p1.sp = 0
        if (p1.hp < 0) p1.hp = 0
        p1.addGauge(-1)
    }
}
