/*
 * Runs a chained sword skill. If p1 equips item 430, a high-priority disarm buff goes on p2 for 5.
 * The cast text is then posted, and a strike is queued; each strike re-queues the next through
 * putStat until the round limit is reached.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.battle.proc.expand.CastContext
import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.battle.Buff

class BattleScriptS118Action2(
    private val p1: Npc, private val p2: Npc, private val ctx: CastContext
) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        if (p1.equips(430)) {
            val b = BattleScript.room.makeBuff(118, -1, "九诀剑魄缴械")
            b.disarm(true)
            b.priority = Buff.PRIORITY_HIGH
            b.setTo(p2, 5)
        }
        BattleScript.room.putView(
            p1, p2, ctx.castPrefix + "" + "\$N忽然身形模糊，施展独孤九剑的最强绝学，竟然连出九剑，向\$n攻来！"
        )
        var counter = 1
        // func1 is declared with an empty body first so that the lambda assigned next can queue
        // itself by name.
        var func1: (zdp: Npc, bdp: Npc) -> Unit = { _, _ -> }
        // Each strike queues the next one until the round limit is reached
        func1 = { _, _ ->
            val rounds = if (p1.equips(430)) 10 else 7
            val current = counter
            if (counter < rounds) {
                counter++
                BattleScript.room.putStat(p1, p2, func1)
            }
            BattleScript.room.battle().atkprocess(p1, p2, null, null, "【九诀剑魄" + current + "/" + rounds + "】")
        }
        BattleScript.room.putStat(p1, p2, func1)
    }
}
