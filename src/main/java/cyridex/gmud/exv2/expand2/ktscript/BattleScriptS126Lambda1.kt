/*
 * Callback that damages the defender from p1's skills 2 and 145, with 0.4 of that as second
 * argument, shows the hit text, then lowers p2's gauge by one.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class BattleScriptS126Lambda1(private val p1: Npc, private val p2: Npc): Function2<Npc, Npc, Unit> {
    override fun invoke(zdp: Npc, bdp: Npc) {
        val ctx1 = BattleScript.room.dmgToCtx(bdp, p1.getSkill(2) + p1.getSkill(145), (p1.getSkill(2) + p1.getSkill(145)) * 0.4, zdp)
        BattleScript.room.putView(zdp, bdp, "${ctx1.hitPrefix}\$n的灵魄被击中，顿时精神恍惚！")
        p2.addGauge(-1)
    }
}
