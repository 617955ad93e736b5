/*
 * Resolves a sword-qi attack whose accuracy, damage and buff count depend on bdp.sex. Sex 0 gives
 * a 0.75 hit chance, higher damage and count 5; any other value gives a certain hit, lower damage
 * and count 3. On a hit, damage goes through dmgToCtx and bdp's hp is set to its sp.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.battle.Buff

class BattleScriptS122Action1(private val p2: Npc, private val p1: Npc
) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        // Each point of p2's buff 1001 adds 5%, so a value of 4 gives 1.2.
        val bonus = 1.0 + p2.getBuff(1001) * 0.05
        val acc: Double
        val count: Int
        val damage: Double
        if (bdp.sex == 0) {
            acc = 0.75
            damage = ((p1.getSkill(2) + p1.getSkill(141)) * 3.0 + 500) * bonus
            count = 5
        } else {
            acc = 1.0
            damage = ((p1.getSkill(2) + p1.getSkill(141)) * 2.5 + 250) * bonus
            count = 3
        }
        BattleScript.room.log("命中率：" + acc)
        // Math.random returns a value in [0,1), so acc 1.0 always hits.
        val hit = Math.random() < acc
        BattleScript.room.log("是否命中：" + hit)
        if (hit) {
            if (p1.equips(426)) {
                val b = BattleScript.room.makeBuff(122, -1, "灵剑幻花")
                b.banXiqi(true)
                b.priority = Buff.PRIORITY_HIGH
                b.setTo(p2, count)
            }
            val ctx = BattleScript.room.dmgToCtx(bdp, damage, 0, zdp)
            BattleScript.room.putView(zdp, bdp, ctx.hitPrefix + "" + "没想到万花剑气如此厉害，\$n竟然难以抵挡，顿时伤痕累累！")
            // Lower the target's current hp to its sp
            bdp.hp = bdp.sp
        } else {
            BattleScript.room.putView(zdp, bdp, "" + "\$n连忙发招，竟然抵消了万花剑气的攻击！")
        }
    }
}
