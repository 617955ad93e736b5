/*
 * Sets the defender's transfixed value to its dz plus one.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

object BattleScriptS64_3 : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        bdp.setTransfixed(bdp.dz + 1)
    }
}
