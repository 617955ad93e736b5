/*
 * The hit chance comes from both sides' attribute 9. A hit deals damage through dmgToCtx and puts
 * buff 153 on p2, which bans attacks and stunts. A miss sets the attacker's transfixed to 3 plus
 * its dz.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class BattleScriptS153Dodge(val p1: Npc, val p2: Npc) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        // The chance is 0.5 plus half the relative gap, so equal values give 0.5; e.g. 300 against
        // 100 gives 0.5+0.5*200/401≈0.749.
        val rate = 0.5 + ((zdp.getAttr(9) - bdp.getAttr(9))
                * 1.0 / (zdp.getAttr(9) + bdp.getAttr(9) + 1) * 1.0) * 0.5
        BattleScript.room.log("命中率：$rate")
        val isHit = Math.random() < rate
        BattleScript.room.log("是否命中：$isHit")
        if (isHit) {
            // Both damage figures rise with p1's skills 1 and 173 and fall with the defender's
            // attribute 9.
            val ctx = BattleScript.room.dmgToCtx(bdp, zdp.getAttr(9) * 3 + (p1.getSkill(1) + p1.getSkill(173)) * 2 - bdp.getAttr(9),
                    (zdp.getAttr(9) * 1.5 + (p1.getSkill(1) + p1.getSkill(173)) - (bdp.getAttr(9) * 0.5)),
                    zdp)
            BattleScript.room.putView(zdp, bdp, ctx.hitPrefix+"\$n反应不及，顿时身受重创，浑身酸麻无力！")
            val buff = BattleScript.room.makeBuff(153, -1, "凝心绵神")
            buff.banAttack(true)
            buff.banStunt(true)
            buff.setTo(p2, 3)
        } else {
            BattleScript.room.putView(zdp, bdp, "没想到\$n早有防备，及时护住了自己的要害！")
            zdp.transfixed = 3 + zdp.dz
        }
    }
}
