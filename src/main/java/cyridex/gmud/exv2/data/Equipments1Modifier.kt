/*
 * Gives an NPC one item, looked up by name, which carryandequip carries and equips in a single
 * call.
 */
package cyridex.gmud.exv2.data

import cyridex.gmud.exv2.Gmud

class Equipments1Modifier : NpcModifier {
    override fun applyTo(npc: Npc, rate: Float) {
        // 布衣
        npc.carryandequip(Gmud.findItem("布衣").id)
    }
}
