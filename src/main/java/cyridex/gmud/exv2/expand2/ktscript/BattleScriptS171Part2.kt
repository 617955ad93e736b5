/*
 * Delegates straight to part1, so both share part1's counter.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class BattleScriptS171Part2(
    private val part1: BattleScriptS171Part1
) : (Npc, Npc) -> Unit {
    override fun invoke(p1: Npc, p2: Npc) {
        part1.invoke(p1, p2)
    }
}
