/*
 * Has the NPC carry and equip the item found by name 钢杖.
 */
package cyridex.gmud.exv2.data

import cyridex.gmud.exv2.Gmud

class NpcModifierCompanionWeaponZhang1:NpcModifier {
    override fun applyTo(npc: Npc, rate: Float) {
        npc.carryandequip(Gmud.findItem("钢杖").id)
    }
}
