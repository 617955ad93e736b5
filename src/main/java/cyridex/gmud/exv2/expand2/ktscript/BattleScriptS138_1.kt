/*
 * Deals cold damage in three tiers chosen by the target's sp as a fraction of getAttr(10): up to
 * 0.33, up to 0.66, or above. Each tier scales damage from p1's skills 1 and 154, shows a message
 * and shifts gauges. The two upper tiers also set the target's hp to its sp.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class BattleScriptS138_1(private val p1: Npc, private val p2: Npc) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {//zdp为自己 bdp为对方
        // The division is done in double, so there is no integer truncation. For example, sp 30 of
        // 100 gives 0.3 and the first tier, 50 gives the second tier, and 80 gives the third.
        if (bdp.sp.toDouble() * 1.0 / bdp.getAttr(10) <= 0.33) {

            //对方sp不足三成：造成伤害
            var ctx = BattleScript.room.dmgToCtx(
                bdp,
                (p1.getSkill(1) + p1.getSkill(154)) * 1.5 + 250,
                (p1.getSkill(1) + p1.getSkill(154)) * 0.6 + 100,
                zdp
            )

            // With skills summing to 100, this tier passes 400 and 160 to dmgToCtx.
            BattleScript.room.putView(zdp, bdp, ctx.hitPrefix + "\$n顿时被冻气攻心，精神恍惚！")

            //对方气槽减一
            p2.addGauge(-1)

        } else if (bdp.sp.toDouble() * 1.0 / bdp.getAttr(10) <= 0.66) {

            //对方sp不足六成六：造成重伤
            var ctx = BattleScript.room.dmgToCtx(
                bdp,
                (p1.getSkill(1) + p1.getSkill(154)) * 3.0 + 500,
                0.0,
                zdp
            )

            BattleScript.room.putView(zdp, bdp, ctx.hitPrefix + "\$n顿时被冻气攻心，身负重伤，精神恍惚！")

            //对方气血降为sp值，气槽减二
            bdp.setHp(bdp.sp)
            // Gauge changes go to the constructor's p2, while the hp change goes to bdp.
            p2.addGauge(-2)

        } else {

            //其余情况：造成更重的伤害
            var ctx = BattleScript.room.dmgToCtx(
                bdp,
                (p1.getSkill(1) + p1.getSkill(154)) * 4.5 + 750,
                0.0,
                zdp
            )

            BattleScript.room.putView(
                zdp,
                bdp,
                ctx.hitPrefix + "\$n顿时被冻气攻心，身负重伤，精神恍惚，\$N趁机运转先天功，战意暴涨！"
            )

            //对方气血降为sp值，自己气槽加三，对方气槽减三
            bdp.setHp(bdp.sp)
            // Only this tier raises p1's own gauge.
            p1.addGauge(3)
            p2.addGauge(-3)

        }
    }
}
