/*
 * Resolves one attack between two Npcs: it rolls a hit from their attribute 2 and logs the rate
 * and the outcome. A hit deals damage and restores the attacker's fp. A miss sets the attacker's
 * transfixed instead.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

internal class Skill85Hit(val p1: Npc):(Npc, Npc) -> Unit{
        override fun invoke(zdp: Npc, bdp: Npc) {
            // E.g. attribute 2 of 30 against 10 gives 20/41×0.2+0.8 ≈ 0.898; with non-negative
            // attributes the rate stays between 0.6 and 1.0.
            var hr = (zdp.getAttr(2) - bdp.getAttr(2)).toDouble() / (zdp.getAttr(2) + bdp.getAttr(2) + 1).toDouble() * 0.2 + 0.8
            BattleScript.room.log("命中率：$hr")
            var hit = Math.random() < hr
            BattleScript.room.log("是否命中：$hit")
            if (hit) {
                val dmg = BattleScript.room.dmgToCtx(bdp,(p1.getSkill(5)+p1.getSkill(116)).toDouble() * 0.75 + zdp.getAttr(9).toDouble() * 0.3 + zdp.getAttr(2).toDouble() * 1.5,0.0,zdp)
                BattleScript.room.putView(zdp, bdp, dmg.hitPrefix + "\$n被切的伤痕遍累，\$N趁机吸取旋风之力，似乎恢复了一些内力！")
                bdp.hp=bdp.sp
                zdp.addFp((((p1.getSkill(5)+p1.getSkill(116)).toDouble() * 0.5) + (zdp.getAttr(9).toDouble() * 0.2) + (zdp.getAttr(2).toDouble())).toInt())
            } else {
                BattleScript.room.putView(zdp, bdp, "没想到\$n竟然躲开了风刃！")
                // On a miss, the attacker's own transfixed becomes dz plus 3, not the target's.
                zdp.transfixed=zdp.dz+3
            }

        }
    }
