/*
 * Resolves one strike scored from skills 93 and 94. On a hit it deals damage, raises
 * bdp.transfixed and gives p2 a 万钧神弩Ⅰ buff with an attribute-5 filter built from t. On a miss it
 * only shows a message, and adds the same buff only when p1 equips item 415.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class BattleScriptS115Action(private val p1: Npc, private val p2: Npc) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        // Any shooter equipping item 415 makes proc 1000, otherwise 0; the buff below stores it in
        // priority.
        val proc = if (p1.equips(415)) 1000 else 0;
        // integer division: the skill sum only adds to the hit rate in whole steps of 2500
        var r = ((p1.getSkill(93) + p1.getSkill(94)) / 2500).toDouble() + 0.6;
        BattleScript.room.log("命中率："+ r)
        // Below a skill sum of 2500 the chance is 0.6; from 2500 up r is at least 1.6, so
        // Math.random() always falls under it.
        val flag = Math.random() < r
        BattleScript.room.log("是否命中："+ flag)
        if (flag) {
            // Example: a sum of 1000 gives the figures 1750.0 and 875.0.
            val ctx = BattleScript.room.dmgToCtx(bdp, 250.0 + 1.5 * (p1.getSkill(93) + p1.getSkill(94)), 125.0 + 0.75 * (p1.getSkill(93) + p1.getSkill(94)), zdp)
            BattleScript.room.putView(zdp, bdp, ctx.hitPrefix + "\$n无法逃脱，防御被破，口吐鲜血，目光呆滞！")
            bdp.transfixed = bdp.dz + 1

            val buff = BattleScript.room.makeBuff(115, -1, "万钧神弩Ⅰ")
            // Integer division: a sum of 1000 gives t = 333.
            val t = (p1.getSkill(93) + p1.getSkill(94)) / 3
            buff.setOnGetAttrFilter(5, BattleScriptS115Lambda11(t))
            buff.priority = proc
            buff.setTo(p2, 9)
        } else {
            BattleScript.room.putView(zdp, bdp, "没想到\$n躲得如此之快，攻击竟然全部落空！")
            if (p1.equips(415)) {
                val buff = BattleScript.room.makeBuff(115, -1, "万钧神弩Ⅰ")
                val t = (p1.getSkill(93) + p1.getSkill(94)) / 3
                buff.setOnGetAttrFilter(5, BattleScriptS115Lambda12(t))
                buff.priority = proc
                buff.setTo(p2, 9)
            }
        }

    }
}
