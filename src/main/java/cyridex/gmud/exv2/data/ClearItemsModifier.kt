/*
 * Empties an NPC's inventory and sets every equipment slot to Item.nullItem.
 */
package cyridex.gmud.exv2.data

import java.util.Arrays

class ClearItemsModifier : NpcModifier {
    override fun applyTo(npc: Npc, rate: Float) {
        npc.inventory.clear()
        Arrays.fill(npc.equipments, Item.nullItem)
    }
}
