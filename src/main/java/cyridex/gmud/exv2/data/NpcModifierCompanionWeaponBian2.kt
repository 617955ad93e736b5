/*
 * Has the NPC carry and equip the item found by name 长鞭.
 */
package cyridex.gmud.exv2.data

import cyridex.gmud.exv2.Gmud

class NpcModifierCompanionWeaponBian2:NpcModifier {
    override fun applyTo(npc: Npc, rate: Float) {
        npc.carryandequip(Gmud.findItem("长鞭").id)
    }
}
