/*
 * Shows a hit message, then sets the defender's transfixed value to its dz plus six.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

object BattleScriptS65_1 : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        room.putView(zdp, bdp, "\$n被六阳之力击中，无法动弹！")
        //施放冻结
        bdp.setTransfixed(bdp.dz + 6)
    }
}
