/*
 * Sets the target's transfixed to its dz plus 3 and lowers the rival's gauge by 3.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class BattleScriptS172Part1(
    private val rival: Npc
) : (Npc, Npc) -> Unit {
    override fun invoke(attacker: Npc, target: Npc) {
        target.transfixed = target.dz + 3
        rival.addGauge(-3)
    }
}
