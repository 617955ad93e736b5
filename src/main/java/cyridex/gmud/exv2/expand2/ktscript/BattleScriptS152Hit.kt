/*
 * With a fixed 75% chance, it shows a message, lowers the defender's movement gauge by 1.0, and
 * puts buff 152 on p2; the buff reduces attribute 23. On a miss, it only shows a message.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class BattleScriptS152Hit(val p1: Npc, val p2: Npc) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        BattleScript.room.log("命中率：${0.75}")
        val isHit = Math.random() < 0.75
        BattleScript.room.log("是否命中：$isHit")
        if (isHit) {
            BattleScript.room.putView(zdp, bdp, "喀喇一声巨响,\$n顿时腿骨碎裂，攻势全无！")
            bdp.addMovementGauge(-1.0)
            val buff = BattleScript.room.makeBuff(152, -1, "乘莲踏空")
            // The penalty is 20 times the sum of p1's skills 7 and 170; e.g. 30 and 20 give 1000,
            // which BattleScriptS152Debuff subtracts.
            val i = (p1.getSkill(7) + p1.getSkill(170)) * 20
            buff.setOnGetAttrFilter(23, BattleScriptS152Debuff(i))
            buff.setTo(p2, 5)
        } else {
            BattleScript.room.putView(zdp, bdp, "没想到\$n的腿骨如此坚硬，竟然没有受到一点影响！")
        }
    }
}
