/*
 * Resolves one attack between two Npcs by rolling a hit from attribute 2. A hit deals damage, then
 * builds a buff lowering attributes 4 to 7 and applies it to p2 rather than to bdp. A miss only
 * shows a message.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

internal class Skill88Hit(val p1: Npc, val p2: Npc):(Npc, Npc) -> Unit{
        override fun invoke(zdp: Npc, bdp: Npc) {
            val hr = (zdp.getAttr(2) - bdp.getAttr(2)).toDouble() / (zdp.getAttr(2) + bdp.getAttr(2) + 1).toDouble() * 0.2 + 0.8
            BattleScript.room.log("命中率：$hr")
            val hit = Math.random() < hr
            BattleScript.room.log("是否命中：$hit")
            if (hit) {
                // The second damage argument is exactly half the first, term by term.
                val dmgValue = BattleScript.room.dmgToCtx(bdp,(p1.getSkill(5) + p1.getSkill(117)).toDouble() * 0.75 + zdp.getAttr(9).toDouble() * 0.3 + zdp.getAttr(2).toDouble() * 1.5,(p1.getSkill(5) + p1.getSkill(117)).toDouble() * 0.375 + zdp.getAttr(9).toDouble() * 0.15 + zdp.getAttr(2).toDouble() * 0.75,zdp)
                BattleScript.room.putView(zdp,bdp,dmgValue.hitPrefix+"\$n受到了狂沙的攻击，全部能力都大幅度降低了！")

                //给buff
                val tmpbf=BattleScript.room.makeBuff(88,-1,"狂沙突涌")
                // Integer division: skills 5 and 117 summing to 95 subtract 9 from each attribute.
                val tmpVal = (p1.getSkill(5)+p1.getSkill(117))/10
                tmpbf.setOnGetAttrFilter(4,Skill88Minus1(tmpVal))
                tmpbf.setOnGetAttrFilter(5,Skill88Minus2(tmpVal))
                tmpbf.setOnGetAttrFilter(6,Skill88Minus3(tmpVal))
                tmpbf.setOnGetAttrFilter(7,Skill88Minus4(tmpVal))
                tmpbf.setTo(p2,5)
            } else {
                BattleScript.room.putView(zdp, bdp, "\$n早有防备，及时的躲开了！")
            }
        }
    }
