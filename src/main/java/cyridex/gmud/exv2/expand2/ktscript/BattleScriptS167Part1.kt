/*
 * Deals a gauge-scaled hit to the target, then applies cumulative extra effects by caster gauge
 * tier and spends gauge once at the end.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class BattleScriptS167Part1(
    private val caster: Npc,
    private val rival: Npc
) : (Npc, Npc) -> Unit {
    override fun invoke(attacker: Npc, target: Npc) {
        val dmgBase = 200.0
        val penBase = 2.0
        val power = penBase + caster.gauge * 0.3
        val skillBonus = (caster.getSkill(1).toDouble() + caster.getSkill(178).toDouble())
        // Example: gauge 4 and skills summing 100 give power 2 + 1.2 = 3.2 and damage 3.2 * 100 +
        // 200 = 520.
        val dmg = power * skillBonus + dmgBase

        val actionAgainstTarget = BattleScript.room.dmgToCtx(
            target,
            dmg,
            dmg * 0.60,
            attacker
        )
        BattleScript.room.putView(attacker, target, "${actionAgainstTarget.hitPrefix}\$n难以抵挡这恐怖的攻击，顿时口吐鲜血，身体变得千疮百孔！")

        // Tiers stack, and each reached tier overwrites cost, so gauge 10 applies four effects and
        // spends 5.
        var cost = 1
        if (caster.gauge >= 3) {
            target.hp = target.sp
            cost = 2
        }
        if (caster.gauge >= 5) {
            target.addMovementGauge(-1.0)
            cost = 3
        }
        if (caster.gauge >= 8) {
            target.transfixed = target.dz + 3
            cost = 4
        }
        if (caster.gauge >= 10) {
            rival.addGauge(-3)
            cost = 5
        }
        // Needs gauge exactly 12; fp loss is 2.5 times the skill sum plus 250.
        if(caster.gauge == 12) {
            cost = 6
            val transfixedVal = 250.0
            val fpd = -(skillBonus * 2.5) - transfixedVal
            target.addFp(fpd.toInt())
        }
        caster.addGauge(-cost)
    }
}
