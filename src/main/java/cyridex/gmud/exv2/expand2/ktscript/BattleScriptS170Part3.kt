/*
 * Runs one attack of the first Npc on the second, discarding its result.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

val BattleScriptS170Part3: (Npc, Npc) -> Unit = { a, b -> BattleScript.room.battle().atkprocess(a, b, null, null, "【落日熔金】") }
