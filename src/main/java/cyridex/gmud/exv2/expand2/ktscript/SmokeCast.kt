/*
 * Rolls a smoke-screen hit. On success it applies a debuff to the stored p2; on a miss it shows a
 * message instead.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class SmokeCast(private val p2: Npc) :
    (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {

        // The rate depends on twice the attacker's attribute 11 against the defender's fp and runs
        // from about 0.2 to 1.0. For example, attribute 11 of 50 and fp of 100 give 0.6 + 0.4 *
        // 0/201 = 0.6.
        val hitrate =
            0.6 + 0.4 * (2 * zdp.getAttr(11) - bdp.fp).toDouble() / (2 * zdp.getAttr(11) + bdp.fp + 1).toDouble()
        BattleScript.room.log("命中率：$hitrate")
        val hit = Math.random() < hitrate
        BattleScript.room.log("是否命中：$hit")
        if (hit) {
            val p3 = 25;
            // This lowers attribute 6 by a tenth of skills 7 and 28, so 40 and 60 give 10.
            val p4 = (zdp.getSkill(7) + zdp.getSkill(28)) / 10;
            val gaibian = BattleScript.room.makeBuff(22, -1, "忍术烟幕")
            gaibian.setOnGetAttrFilter(
                1
            ) { i1: Int -> i1 - p3 }
            gaibian.setOnGetAttrFilter(6) { i1: Int -> i1 - p4 }
            gaibian.banStunt(true)
            gaibian.onExpire { BattleScript.room.putView(zdp, bdp, "\$n识破了\$N的烟幕诡计，攻守自如多了。") }
            gaibian.setTo(p2, 5)
        } else {
            BattleScript.room.putView(zdp, bdp, "没想到\$n内力深厚，当即猛推一掌，震散了烟雾！")
        }
    }
}
