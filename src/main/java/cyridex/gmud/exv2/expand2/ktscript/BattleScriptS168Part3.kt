/*
 * Sets the caster's buff 168 to 0 and ignores both invocation arguments.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class BattleScriptS168Part3(
    private val caster: Npc
) : (Npc, Npc) -> Unit {
    override fun invoke(attacker: Npc, target: Npc) {
        caster.setBuff(168, 0)
    }
}
