/*
 * Registers the message shown when the ice heart technique ends. The text starts with the cast
 * prefix that the CastContext carries.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.battle.proc.expand.CastContext
import cyridex.gmud.exv2.data.Npc

class IceHeartFinish(private val p1: Npc, private val p2: Npc, private val ctx: CastContext) :
    () -> Unit {
    override fun invoke() {

        BattleScript.room.putView(
            p1,
            p2,
            "${ctx.castPrefix}\$N冰心诀运行完毕，笼罩在周身的护体真气逐渐散去。"
        );

    }
}
