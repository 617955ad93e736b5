/*
 * Has the NPC carry and equip the item found by name 牛皮手套.
 */
package cyridex.gmud.exv2.data

import cyridex.gmud.exv2.Gmud

class NpcModifierCompanionWeaponQuanjiao2:NpcModifier {
    override fun applyTo(npc: Npc, rate: Float) {
        npc.carryandequip(Gmud.findItem("牛皮手套").id)
    }
}
