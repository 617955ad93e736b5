/*
 * Has the NPC carry and equip the item found by name 木棍.
 */
package cyridex.gmud.exv2.data

import cyridex.gmud.exv2.Gmud

class NpcModifierCompanionWeaponGun1:NpcModifier {
    override fun applyTo(npc: Npc, rate: Float) {
        npc.carryandequip(Gmud.findItem("木棍").id)
    }
}
