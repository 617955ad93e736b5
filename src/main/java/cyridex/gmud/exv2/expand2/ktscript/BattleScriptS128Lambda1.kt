/*
 * Callback giving p1 a three-round high-priority buff, damaging the defender more as p1's sp falls
 * below attribute 10, then setting the defender's hp to its sp.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.battle.Buff

class BattleScriptS128Lambda1(private val p1:Npc, private val p2:Npc): Function2<Npc, Npc, Unit> {
    override fun invoke(zdp: Npc, bdp: Npc) {
        // Stays 0 unless p1 equips item 418, in which case the round-end restore adds nothing.
        var actualRate = 0.0
        if (p1.equips(418)) {
            actualRate += 0.3
        }
        val newbuff = BattleScript.room.makeBuff(128, 0, "七伤劲气")
        newbuff.setOnGetAttrFilter(19) {
            // The ratio is truncated before the times 50: sp 60 of 100 gives 0.4, truncated to 0,
            // so nothing is subtracted; sp 0 subtracts 50.
            it - ((1.0 - p1.sp.toDouble() * 1.0 / p1.getAttr(10).toDouble()) * 1).toInt() * 50
        }
        // 每回合按比例恢复 hp 与 sp，hp 不超过上限，sp 不超过 hp
        newbuff.setOnRoundOverTrigger {
            p1.hp = (p1.hp.toDouble() + p1.getAttr(10).toDouble() * actualRate).toInt()
            p1.sp = (p1.sp.toDouble() + p1.getAttr(10).toDouble() * actualRate).toInt()
            if (p1.hp > p1.getAttr(10)) {
                p1.hp = p1.getAttr(10)
            }
            if (p1.sp > p1.hp) {
                p1.sp = p1.hp
            }
        }
        newbuff.priority = Buff.PRIORITY_HIGH
        newbuff.setTo(p1, 3)
        var ctx = BattleScript.room.dmgToCtx(bdp,
            ((p1.getSkill(1) + p1.getSkill(49))*5).toDouble() + p2.getAttr(10)
                .toDouble() * 0.5 * (1.0 - p1.sp.toDouble() * 1 / p1.getAttr(10).toDouble()
            ), 0, zdp )
        BattleScript.room.putView(zdp, bdp, "${ctx.hitPrefix}\$n难以抵挡这源源不断的劲气，连退数步，一口鲜血从嘴角溢出！")
        bdp.hp = bdp.sp
    }
}
