/*
 * Resolves one attack between two Npcs by rolling a hit from attribute 2. A hit deals damage and
 * applies to p2 a buff that lowers attributes 0 to 3 by 25 each. Unlike Skill85Hit and Skill87Hit,
 * a miss leaves transfixed untouched.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

internal class Skill89Hit(val p1: Npc, val p2: Npc):(Npc, Npc) -> Unit{
        override fun invoke(zdp: Npc, bdp: Npc) {
            var hr = (zdp.getAttr(2) - bdp.getAttr(2)).toDouble() / (zdp.getAttr(2) + bdp.getAttr(2) + 1).toDouble() * 0.2 + 0.8
            BattleScript.room.log("命中率：$hr")
            var hit = Math.random() < hr
            BattleScript.room.log("是否命中：$hit")
            if (hit) {
                // The second argument is half the first: 1.5×A2+0.75×S+0.3×A9 against
                // 3×A2+1.5×S+0.6×A9, where S is the sum of skills 5 and 117.
                val dmg = BattleScript.room.dmgToCtx(bdp,(p1.getSkill(5) + p1.getSkill(117)).toDouble() * 1.5 + zdp.getAttr(9).toDouble() * 0.6 + (zdp.getAttr(2)*3).toDouble(),zdp.getAttr(2).toDouble() * 1.5 + ((p1.getSkill(5) + p1.getSkill(117)).toDouble() * 0.75 + zdp.getAttr(9).toDouble() * 0.3),zdp)
                BattleScript.room.putView(zdp, bdp, dmg.hitPrefix + "\$n无处可躲，身负重伤，全部属性都大幅度降低了！")

                val tmpbf=BattleScript.room.makeBuff(89,-1,"泰山压顶")

                tmpbf.setOnGetAttrFilter(0,Skill89Minus25One)
                tmpbf.setOnGetAttrFilter(1,Skill89Minus25Two)
                tmpbf.setOnGetAttrFilter(2,Skill89Minus25Three)
                tmpbf.setOnGetAttrFilter(3,Skill89Minus25Four)

                tmpbf.setTo(p2,5)
            } else {
                BattleScript.room.putView(zdp, bdp, "没想到竟然砸歪了，\$n捡回了一条命！")
            }
        }
    }
