/*
 * Each call restores part of the Npc's hp, sp and fp, caps hp and sp, then adds one to its gauge.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class BattleScriptS151Recover(val npc : Npc) : () -> Unit {
    override fun invoke() {
        // Adds 5% of attribute 10, truncated by toInt; e.g. attribute 1000 and hp 900 give 950.
        npc.hp = (npc.hp + npc.getAttr(10) * 0.05).toInt()
        npc.sp = (npc.sp + npc.getAttr(10) * 0.05).toInt()
        npc.addFp((npc.getAttr(11) * 0.05).toInt())
        if (npc.hp > npc.getAttr(10)) npc.hp = npc.getAttr(10)
        // The cap on sp is the already-capped hp, so this check must run after the hp check.
        if (npc.sp > npc.hp) npc.sp = npc.hp
        npc.addGauge(1)
    }
}
