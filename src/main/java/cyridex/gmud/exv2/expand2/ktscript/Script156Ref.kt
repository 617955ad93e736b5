/*
 * Wraps a Script156Action as an (Npc, Npc) function and forwards both arguments unchanged.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

internal class Script156Ref(private val func: Script156Action) : (Npc, Npc) -> Unit {
    override fun invoke(caster: Npc, target: Npc) = func(caster, target)

}
