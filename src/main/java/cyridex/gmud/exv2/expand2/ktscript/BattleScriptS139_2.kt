/*
 * Deals sword-qi damage to bdp scaled by p1's skills 2 and 156, then shows a hit message. With
 * skills summing to 100, the two values passed are 600 and 300.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class BattleScriptS139_2(private val p1: Npc) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        //造成剑气伤害
        var ctx = BattleScript.room.dmgToCtx(
            bdp,
            ((p1.getSkill(2) + p1.getSkill(156)) * 3 + 300).toDouble(),
            (p1.getSkill(2) + p1.getSkill(156)) * 1.5 + 150,
            zdp
        )

        BattleScript.room.putView(zdp, bdp, ctx.hitPrefix + "\$N忽然剑锋一转，凌厉的剑气顿时将\$n重创！")
    }
}
