/*
 * Closing step of the S129 chain: shows the text, raises the outer p1's gauge by 3 and gives it a
 * five-round high-priority buff with weapon types 6 and 11.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.battle.Buff

class BattleScriptS129Lambda1Lambda1(private val outer: BattleScriptS129Lambda1): Function2<Npc, Npc, Unit> {
    override fun invoke(zdp: Npc, bdp: Npc) {
        BattleScript.room.putView(zdp, bdp, "\$N双拳被鲜血染红，杀意暴涨！")
        outer.p1.addGauge(3)
        val buff = BattleScript.room.makeBuff(129, 1, "三才朝元")
        buff.setStuntWeaponType(6)
        buff.setStuntWeaponType(11)
        buff.priority = Buff.PRIORITY_HIGH
        buff.setTo(outer.p1, 5)
    }
}
