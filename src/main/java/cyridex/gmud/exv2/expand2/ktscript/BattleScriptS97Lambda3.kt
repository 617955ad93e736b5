/*
 * Forwards each call unchanged, with the same two Npc arguments, to the wrapped
 * BattleScriptS97Lambda2.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

internal class BattleScriptS97Lambda3(private val func: BattleScriptS97Lambda2) : (Npc, Npc) -> Unit {
    override operator fun invoke(zdp: Npc, bdp: Npc) {
        func(zdp, bdp)
    }
}
