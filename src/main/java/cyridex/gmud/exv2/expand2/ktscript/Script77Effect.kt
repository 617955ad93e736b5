/*
 * Resolves a finger strike whose hit chance compares attribute 0 of zdp and bdp. Buff 77, which
 * adds 10 to p1's attribute 0, is set before the hit check, so it applies on both outcomes. On a
 * hit, damage comes from both attributes plus zdp's attribute 9. On a miss, zdp is transfixed.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

internal class Script77Effect(private val p1: Npc) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        // With non-negative attributes the ratio stays between -1 and 1, so the chance stays
        // within 0.5 to 1.0. For example, 30 against 10 gives 20/41*0.25+0.75 ≈ 0.87.
        val hit = (zdp.getAttr(0) - bdp.getAttr(0)) * 1.0 / (zdp.getAttr(0) + bdp.getAttr(0) + 1) * 0.25 + 0.75
        BattleScript.room.log("命中率：$hit")
        val hitSuccess = Math.random() < hit
        BattleScript.room.log("是否命中：$hitSuccess")
        BattleScript.room.makeBuff(77, 1, "罗汉指").apply {
            setOnGetAttrFilter(0, Script77Plus10)
        }.setTo(p1, 9)
        if (hitSuccess) {
            val ctx = BattleScript.room.dmgToCtx(bdp, zdp.getAttr(0) * 10 - bdp.getAttr(0) * 5 + zdp.getAttr(9) + 300, zdp.getAttr(0) * 5 - bdp.getAttr(0) * 2.5 + zdp.getAttr(9) * 0.5 + 150, zdp)
            BattleScript.room.putView(zdp, bdp, ctx.hitPrefix + "\$n顿时觉得一股无穷无尽的破坏力从裆部处扩散向全身，一口鲜血从嘴角溢出！")
        } else {
            BattleScript.room.putView(zdp, bdp, "结果\$n躲开了这一击！")
            zdp.transfixed = zdp.dz + 3
        }
    }
}
