/*
 * Storm finisher that purges bdp's buffs, calling the purge with 0 and with 1 up to the high purge
 * priority. It then damages bdp, sets its hp to sp, transfixes it and takes 12 gauge from p2.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.purgeNpcBuffs
import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.battle.Buff

internal class BattleScript_s148_1(private val p2: Npc, private val p1: Npc) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        bdp.purgeNpcBuffs(0, Buff.PRIORITY_PURGE_HIGH)
        bdp.purgeNpcBuffs(1, Buff.PRIORITY_PURGE_HIGH)
        // Damage is a quarter of attribute 10 plus an eighth of attribute 11. Values of 1000 and
        // 800 give 250 + 100 = 350.
        val context = BattleScript.room.dmgToCtx(bdp, bdp.getAttr(10).toDouble() * 0.25 + bdp.getAttr(11).toDouble() * 0.125, 0, zdp)
        BattleScript.room.putView(zdp, bdp, context.hitPrefix + "\$n无处可逃，受尽了这风暴的折磨，渐渐地丧失了意识！")
        bdp.hp = bdp.sp
        bdp.setTransfixed(bdp.dz + 8)
        this.p2.addGauge(-12)
        this.p1.setBuff(92, 0)
    }
}
