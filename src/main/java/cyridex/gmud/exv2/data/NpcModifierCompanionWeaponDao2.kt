/*
 * Has the NPC carry and equip the item found by name 钢刀.
 */
package cyridex.gmud.exv2.data

import cyridex.gmud.exv2.Gmud

class NpcModifierCompanionWeaponDao2:NpcModifier {
    override fun applyTo(npc: Npc, rate: Float) {
        npc.carryandequip(Gmud.findItem("钢刀").id)
    }
}
