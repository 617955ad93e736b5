/*
 * Deals damage to bdp from a single random roll scaled by p1's skills 6 and 17. The multiplier is
 * 8 when p1 equips item 412 and 6 otherwise.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

internal class Script74Effect(private val p1: Npc) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        val times = if (p1.equips(412)) 8 else 6
        // one roll feeds both damage values
        val dmg = Math.random() * times * (p1.getSkill(6) + p1.getSkill(17))
        // A roll of 0 still gives 1 as the first value and 0 as the second.
        val ctx =
                BattleScript.room.dmgToCtx(bdp, dmg + 1, dmg * 0.5, zdp)
        BattleScript.room.putView(zdp, bdp, ctx.hitPrefix + "\$n顿时被花叶划的遍体鳞伤，鲜血直流！")
    }
}
