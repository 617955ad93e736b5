/*
 * Each call runs one atkprocess with id 664 plus the shared counter and a count/3 label, queuing
 * the next step before it attacks.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.Npc

class BattleScriptS129Lambda1Lambda2(val outer: BattleScriptS129Lambda1, val huanCounter: Ref.IntRef, val func1: BattleScriptS129Lambda1Lambda1):Function2<Npc, Npc, Unit> {
    override fun invoke(zdp: Npc, bdp: Npc) {
        val i = 664 + huanCounter.element
        val s = "【三才朝元${huanCounter.element}/3】"
        // The outer callback starts the counter at 1, so steps 1 and 2 queue another step and step
        // 3 queues func1 instead.
        if (huanCounter.element < 3) {
            BattleScript.room.putStat(outer.p1, outer.p2, BattleScriptS129Lambda1Lambda2Ref1(this))
        } else {
            BattleScript.room.putStat(outer.p1, outer.p2, BattleScriptS129Lambda1Lambda2Ref2(this))
        }
        BattleScript.room.battle().atkprocess(zdp, bdp, i, null, s)
        huanCounter.element++
    }
}
