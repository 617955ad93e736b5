/*
 * Launches a named attack from the constructor's p1 onto p2, ignores the invoke arguments, and
 * adds 3 to hitBouns on the result.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class BattleScriptS140_1(private val p1: Npc, private val p2: Npc) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {//zdp为自己 bdp为对方

        BattleScript.room.battle().atkprocess(p1, p2, null, null, "【天威神降】").apply {
            hitBouns += 3F//命中加持
        }

    }
}
