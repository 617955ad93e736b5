/*
 * Gives an NPC two items, each looked up by name and then carried and equipped through
 * carryandequip.
 */
package cyridex.gmud.exv2.data

import cyridex.gmud.exv2.Gmud

class Equipments2Modifier : NpcModifier {
    override fun applyTo(npc: Npc, rate: Float) {
        // 白罗袍 + 草鞋
        npc.carryandequip(Gmud.findItem("白罗袍").id)
        npc.carryandequip(Gmud.findItem("草鞋").id)
    }
}
