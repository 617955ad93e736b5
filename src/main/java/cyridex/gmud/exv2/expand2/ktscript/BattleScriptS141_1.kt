/*
 * Adds both fighters' atk and their attack items' a3 to the damage. For example, 100 with 20, 5,
 * 10 and 5 gives 140.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class BattleScriptS141_1(private val p1: Npc, private val p2: Npc) :
    (Int) -> Int {
    override fun invoke(dmg: Int): Int {
        return dmg + (p1.atk + p1.attackItem.a3 + p2.atk + p2.attackItem.a3)
    }
}
