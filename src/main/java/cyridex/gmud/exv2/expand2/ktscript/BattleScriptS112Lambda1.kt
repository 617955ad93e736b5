/*
 * Rolls a hit at 0.6 plus p1's skills 2 and 132 summed and divided by 2500, and logs both the
 * chance and the outcome.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

internal class BattleScriptS112Lambda1(private val p1: Npc, private val p2: Npc) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        var p = 0.6 + (p1.getSkill(2) + p1.getSkill(132)) / 2500
        BattleScript.room.log("命中率：$p")
        val chance = Math.random() < p
        BattleScript.room.log("是否命中：$chance")
        // A hit sets bdp.transfixed to five past its dz and gives p2 buff 112, which filters
        // getAttr(19) through BattleScriptS112Lambda11; a miss only posts a view.
        if (chance) {
            BattleScript.room.putView(zdp, bdp, "$" + "n顿时被寒气攻心，寸步难行！")
            bdp.transfixed = bdp.dz + 5
            val b = BattleScript.room.makeBuff(112, -1, "玉照灵寒")
            b.setOnGetAttrFilter(19, BattleScriptS112Lambda11)
            b.setTo(p2, 5)
        } else {
            BattleScript.room.putView(zdp, bdp, "没想到$" + "n运用内力全力抵抗，狼狈的化解了冻气！")
        }
    }
}
