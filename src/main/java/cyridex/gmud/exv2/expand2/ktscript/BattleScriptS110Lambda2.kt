/*
 * Runs atkprocess from p1 onto p2 with the fixed id 335, null as the fourth argument, and the
 * label 【天罗地网】.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

object BattleScriptS110Lambda2 : (Npc, Npc) -> Unit {
    override fun invoke(p1: Npc, p2: Npc) {
        BattleScript.room.battle().atkprocess(p1, p2, 335, null, "【天罗地网】")
    }

}
