/*
 * The math runs in Double and truncates toward zero; only sp and hp are floored at 0 here.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

internal class BattleScriptS134_2(
    private val p2: Npc
) : () -> Unit {
    override fun invoke() {
        p2.sp = (p2.sp - 10.0.toDouble() / 100 * p2.getAttr(10)).toInt()
        p2.hp = (p2.hp - 10.0.toDouble() / 100 * p2.getAttr(10)).toInt()
        p2.addFp((10.0.toDouble() / 100 * -p2.getAttr(11)).toInt())
        if (p2.sp < 0) p2.sp = 0
        if (p2.hp < 0) p2.hp = 0
        p2.addGauge(-2)
    }
}
