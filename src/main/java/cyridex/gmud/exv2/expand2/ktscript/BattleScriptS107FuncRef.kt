/*
 * Delegates invoke to the wrapped BattleScriptS107Lambda1, so calling it behaves exactly like that
 * lambda.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class BattleScriptS107FuncRef(
    private val func: BattleScriptS107Lambda1
) : Function2<@kotlin.ParameterName(name = "p1") Npc, @kotlin.ParameterName(name = "p2") Npc, Unit> by func
