/*
 * Queues an effect that adds weakness points to the target, then runs a named attack with fixed
 * damage and hit bonuses. The point count is held in an IntRef that the queued effect reads when
 * it fires.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.Npc

class BattleScriptS137_1(private val p1: Npc, private val p2: Npc) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {//zdp为自己 bdp为对方

        //***如果装备410号物品，则增加破绽值三点，否则增加一点
        val point = Ref.IntRef()

        point.element = 0

        // Three points if p1 has item 410 equipped, otherwise one; the zero set just before is
        // always overwritten.
        if (p1.equips(410)) {
            point.element = 3
        } else {
            point.element = 1
        }

        val func1 = BattleScriptS137_1_1(point)

        val func2 = BattleScriptS137_1_2(func1)
        BattleScript.room.putStat(p1, p2, func2)

        // The constructor's p1 and p2 are attacker and defender here, not the zdp and bdp
        // arguments.
        BattleScript.room.battle()
            .atkprocess(p1, p2, 673, null, "【七星聚会】").apply {
                dmgBouns += 6F
                hitBouns += 9F
                nodb = true
            }

    }
}
