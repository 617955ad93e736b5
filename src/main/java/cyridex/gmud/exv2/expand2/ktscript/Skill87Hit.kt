/*
 * Resolves one attack between two Npcs. Before the roll, p1 always gets a buff that raises
 * attribute 19 by 25. It then rolls a hit from attribute 2 and either deals damage or sets the
 * attacker's transfixed.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

internal class Skill87Hit(val p1: Npc):(Npc, Npc) -> Unit{
        override fun invoke(zdp: Npc, bdp: Npc) {
            // Wider spread than Skill85Hit: 0.25×ratio+0.75, so non-negative attributes give rates
            // between 0.5 and 1.0.
            var hr = (zdp.getAttr(2) - bdp.getAttr(2)).toDouble() / (zdp.getAttr(2) + bdp.getAttr(2) + 1).toDouble() * 0.25 + 0.75
            BattleScript.room.log("命中率：$hr")
            var hit = Math.random() < hr
            BattleScript.room.log("是否命中：$hit")
            val tmpBf = BattleScript.room.makeBuff(87, 1, "风卷残云")
            tmpBf.setOnGetAttrFilter(19, Skill87PlusTwentyFive)
            tmpBf.setTo(p1, 5)
            if (hit) {
                val dmg = BattleScript.room.dmgToCtx(bdp,(p1.getSkill(5) + p1.getSkill(116)) * 2 + zdp.getAttr(9).toDouble() * 0.8 + (zdp.getAttr(2)*4).toDouble(),(zdp.getAttr(2)*2).toDouble() + ((p1.getSkill(5) + p1.getSkill(116)).toDouble() + zdp.getAttr(9).toDouble() * 0.4),zdp)
                BattleScript.room.putView(zdp, bdp, dmg.hitPrefix + "\$n被结界中的狂风割的鲜血直流，惨不忍睹！")


            } else {
                BattleScript.room.putView(zdp, bdp, "没想到\$n竟然逃离了风神结界！")
                zdp.transfixed=zdp.dz+3
            }




        }
    }
