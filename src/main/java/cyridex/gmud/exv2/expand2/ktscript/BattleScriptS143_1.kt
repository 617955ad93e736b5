/*
 * Builds a self-repeating charge. While the shared counter is under 3, each call queues an inner
 * callback that calls this invoke again and attacks. At 3 or more, it attacks once without
 * queuing, which ends the chain. The counter increases after every call.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.Npc

class BattleScriptS143_1(
    private val huanCounter: Ref.IntRef,
    private val p1: Npc,
    private val p2: Npc
) :
    (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {//zdp为自己 bdp为对方

        if (huanCounter.element < 3) {

            var atkName = "【狂暴冲撞${huanCounter.element}/3】"

            val func2 = BattleScriptS143_1_1()
            BattleScript.room.putStat(p1, p2, func2)

            // Here zdp attacks bdp, the reverse of the BattleScriptS139_3 chain.
            BattleScript.room.battle().atkprocess(zdp, bdp, null, null, atkName)

        } else {
            var atkName = "【狂暴冲撞${huanCounter.element}/3】"
            BattleScript.room.battle().atkprocess(zdp, bdp, null, null, atkName)

        }

        huanCounter.element++
    }

    internal inner class BattleScriptS143_1_1 : (Npc, Npc) -> Unit {
        override fun invoke(p1: Npc, p2: Npc) {
            this@BattleScriptS143_1.invoke(p1, p2)
        }
    }
}
