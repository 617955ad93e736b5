/*
 * Resolves a strike scaled by p1's skills 1 and 64: half the time, if p1 equips 424, p2 gets a
 * high-priority stunt-banning buff; bdp then takes damage and loses fp.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.battle.Buff

class BattleScriptS68_1(private val p1: Npc, private val p2: Npc) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        if(Math.random() < 0.5){
            if (p1.equips(424)) {
                val buff = room.makeBuff(68, -1, "神龙掠地")
                buff.banStunt(true)
                buff.priority = Buff.PRIORITY_HIGH
                buff.setTo(p2, 5)
            }
        }
        // Skills summing to 100 give 800 and 480.0; the fp loss below is also 800.
        val dmgCtx = room.dmgToCtx(bdp, 500 + 3 * (p1.getSkill(1) + p1.getSkill(64)),
            300.0 + 1.8 * (p1.getSkill(1) + p1.getSkill(64)), zdp)
        room.putView(zdp, bdp, dmgCtx.hitPrefix + "\$n后退几步，口吐鲜血，内力大损！")
        bdp.addFp(-500 - 3 * (p1.getSkill(1) + p1.getSkill(64)))
    }
}
