/*
 * Freezing effect that attaches buff 147 to p2, lowering p2's attribute 19 by 50. It then damages
 * bdp by a quarter of its attribute 11, sets bdp's hp to sp and drains its fp.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.battle.Buff

internal class BattleScript_s147_1(private val p2: Npc, private val p1: Npc) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        val buff = BattleScript.room.makeBuff(147, -1, "风雪冰天")
        buff.setOnGetAttrFilter(19) { i -> i - 50 }
        buff.setPriority(Buff.PRIORITY_HIGH)
        buff.setTo(this.p2, 10)
        val context = BattleScript.room.dmgToCtx(bdp, bdp.getAttr(11).toDouble() * 0.25, 0, zdp)
        BattleScript.room.putView(zdp, bdp, context.hitPrefix + "\$n内力大损，看起来半死不活的样子，似乎失去了抵抗能力！")
        bdp.hp = bdp.sp
        // Takes fp equal to half of attribute 11. With attribute 11 = 800 this calls addFp(-400).
        bdp.addFp((-bdp.getAttr(11) * 0.5).toInt())
        this.p1.setBuff(91, 0)
    }
}
