/*
 * Registers a local attack function with putStat. Each call attacks with skill 166 plus the
 * captured counter and then increments it.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref

import cyridex.gmud.exv2.data.Npc

class RepeatCast(private val p1: Npc, private val p2: Npc) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        val huanCounter = Ref.IntRef()
        huanCounter.element = 1

        fun attack(zdp: Npc, bdp: Npc) {
            val skill = 166 + huanCounter.element


            // The counter starts at 1, so the first call uses skill 167 and re-registers. The
            // second uses 168 and stops.
            if (huanCounter.element < 2) {
                BattleScript.room.putStat(p1, p2, ::attack)
            }
            BattleScript.room.battle().atkprocess(zdp, bdp, skill, null, "");
            huanCounter.element++
        }

        BattleScript.room.putStat(p1, p2, ::attack)
    }
}
