/*
 * Registers BattleScriptS97Lambda1 via putStat for the captured pair, then runs atkprocess for zdp
 * against bdp under the label 【天师符法】.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

internal class BattleScriptS97Lambda2(
    private val attacker: Npc,
    private val defender: Npc
) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        BattleScript.room.putStat(attacker, defender, BattleScriptS97Lambda1)
        BattleScript.room.battle().atkprocess(zdp, bdp, null, null, "【天师符法】")
    }
}
