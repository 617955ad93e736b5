/*
 * Forwards its two Npcs, in the same order, to BattleScriptS170Part3.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

val BattleScriptS170Part4: (Npc, Npc) -> Unit = { p1, p2 ->
    BattleScriptS170Part3(p1, p2) }
