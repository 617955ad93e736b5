/*
 * Deals damage from zdp to bdp through room.dmgToCtx, scaled by zdp's attributes 2 and 9, then
 * shows a message prefixed with the returned hitPrefix.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

internal object BattleScriptS97Lambda1 : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        val zsqc = BattleScript.room.dmgToCtx(
            bdp,
            (zdp.getAttr(2) * 3).toDouble() + zdp.getAttr(9) * 0.6,
            0.24 * (zdp.getAttr(2) * 1.2 + zdp.getAttr(9)),
            zdp
        )
        BattleScript.room.putView(
            zdp,
            bdp,
            "${zsqc.hitPrefix}灵符忽然大放光芒，\$n顿时身受重创！"
        )
    }
}
