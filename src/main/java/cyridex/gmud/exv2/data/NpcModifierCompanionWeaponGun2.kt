/*
 * Has the NPC carry and equip the item found by name 铁棍.
 */
package cyridex.gmud.exv2.data

import cyridex.gmud.exv2.Gmud

class NpcModifierCompanionWeaponGun2:NpcModifier {
    override fun applyTo(npc: Npc, rate: Float) {
        npc.carryandequip(Gmud.findItem("铁棍").id)
    }
}
