/*
 * Forwards every invoke call to the wrapped BattleScriptS103Lambda2 through Kotlin interface
 * delegation and adds no behaviour.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class BattleScriptS103FuncRef(
    private val func: BattleScriptS103Lambda2
) : Function2<@kotlin.ParameterName(name = "p1") Npc, @kotlin.ParameterName(name = "p2") Npc, Unit> by func
