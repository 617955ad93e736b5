/*
 * Fire-and-earth effect that attaches buff 149 to p2. The buff bans attacking and xiqi, and at
 * each round start drains 5% of p2's attribute 10 from both sp and hp. After that, bdp takes
 * damage equal to half its attribute 10 and its hp is set to its sp.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.battle.Buff

internal class BattleScript_s149_1(private val p2: Npc, private val p1: Npc) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        val buff = BattleScript.room.makeBuff(149, -1, "星沉地动")
        buff.banAttack(true)
        buff.banXiqi(true)
        buff.setOnRoundStartTrigger {
            this.p2.sp = (this.p2.sp - this.p2.getAttr(10) * 0.05).toInt()
            this.p2.hp = (this.p2.hp - this.p2.getAttr(10) * 0.05).toInt()
            // Both values are clamped at 0 so the drain never leaves them negative. Attribute 10 =
            // 1000 removes 50 from each every round.
            if (this.p2.sp < 0) {
                this.p2.sp = 0
            }
            if (this.p2.hp < 0) {
                this.p2.hp = 0
            }
        }
        buff.setPriority(Buff.PRIORITY_HIGH)
        buff.setTo(this.p2, 10)
        val context = BattleScript.room.dmgToCtx(bdp, bdp.getAttr(10).toDouble() * 0.5, 0, zdp)
        BattleScript.room.putView(zdp, bdp, context.hitPrefix + "\$n难以抵挡这火土双重的威力，顿时身负重伤，奄奄一息！")
        bdp.hp = bdp.sp
        this.p1.setBuff(82, 0)
    }
}
