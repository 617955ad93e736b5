/*
 * Battle effect that damages the defender, clears some of the caster's buffs, then gives the
 * caster buff 84 for 5. Buff 84 filters later buff changes on the caster.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.battle.Buff
import cyridex.gmud.exv2.data.purgeNpcBuffs
import cyridex.gmud.exv2.data.Npc

class BuffSurge(
    private val caster: Npc
) : Function2<Npc, Npc, Unit> {
    override fun invoke(zdp: Npc, bdp: Npc) {
        // Both amounts grow with the caster's skills 5 and 115 and with zdp's attributes 9 and 2,
        // and the second is always half the first. For example, a skill sum of 100, attr 9 of 50
        // and attr 2 of 10 give 210 and 105.
        val dmgctx = BattleScript.room.dmgToCtx(
            bdp,
            (1.5 * (caster.getSkill(5) + caster.getSkill(115)) + 0.6 * zdp.getAttr(9) + 3 * zdp.getAttr(2)),
            (0.75 * (caster.getSkill(5) + caster.getSkill(115)) + 0.3 * zdp.getAttr(9) + 1.5 * zdp.getAttr(2)),
            zdp
        )
        BattleScript.room.putView(zdp, bdp, dmgctx.hitPrefix + "${'$'}n在结界中受到了巨大的伤害，而${'$'}N却受到了结界的庇护！")
        // This purge runs before buff 84 is created, so it cannot remove the new buff.
        caster.purgeNpcBuffs(-1, Buff.PRIORITY_PURGE_LOW)
        // blocks newly applied debuffs below priority 500
        BattleScript.room.makeBuff(84,1,"雷震九州").apply {
            onSetBuff { buff, newAmount ->
                if (buff.good < 0 && buff.priority < Buff.PRIORITY_PURGE_LOW)
                    // Returning 0 in place of newAmount sets the incoming amount to zero. Every
                    // other buff change passes through unchanged.
                    0
                else
                    newAmount
            }
        }.setTo(caster,5)
    }
}
