/*
 * Raises the incoming value by p2's atk plus its attack item's a3: 10 with 5 and 3 gives 18.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class BattleScriptS101Lambda1(private val p2: Npc) : Function1<@kotlin.ParameterName(name = "i") Int, Int> {
    override fun invoke(p1: Int): Int {
        var i = p1
        i += p2.atk + p2.attackItem.a3
        return i
    }
}
