/*
 * Runs a counter-attack chain driven by a shared IntRef counter. Below 3, each call queues an
 * inner callback that re-enters this invoke and launches an attack. At 3 or more, it queues a
 * callback that runs func1's sword-qi damage instead. The counter rises after every call, so
 * starting from 0 the names run 0/3, 1/3, 2/3, 3/3.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.Npc

class BattleScriptS139_3(
    private val huanCounter: Ref.IntRef,
    private val p1: Npc,
    private val p2: Npc,
    private val func1: BattleScriptS139_2
) :
    (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {//zdp为自己 bdp为对方

        if (huanCounter.element < 3) {

            var atkName = "【逆气三旋${huanCounter.element}/3】"
            val func = BattleScriptS139_3_1()
            BattleScript.room.putStat(p1, p2, func)

            // Attacker and defender are swapped here, so bdp attacks zdp.
            BattleScript.room.battle().atkprocess(bdp, zdp, null, null, atkName)

        } else {

            var atkName = "【逆气三旋${huanCounter.element}/3】"

            val func = BattleScriptS139_3_2()
            BattleScript.room.putStat(p1, p2, func)

            BattleScript.room.battle().atkprocess(bdp, zdp, null, null, atkName)

        }

        // Without this increment the chain would never reach the final branch.
        huanCounter.element++
    }

    internal inner class BattleScriptS139_3_1 : (Npc, Npc) -> Unit {
        override fun invoke(p1: Npc, p2: Npc) {
            this@BattleScriptS139_3.invoke(p1, p2)
        }
    }

    internal inner class BattleScriptS139_3_2 : (Npc, Npc) -> Unit {

        override fun invoke(p1: Npc, p2: Npc) {
            func1(p1, p2)
        }
    }
}
