/*
 * Forwards both Npc arguments unchanged to BattleScriptS110Lambda2's attack.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

object BattleScriptS110Lambda3 : (Npc, Npc) -> Unit {
    override fun invoke(p1: Npc, p2: Npc) {
        BattleScriptS110Lambda2(p1, p2)
    }

}
