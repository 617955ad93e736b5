/*
 * Equips item id 300, then gives item 308 with its count set to 1.
 */
package cyridex.gmud.exv2.data

class NpcModifierCompanionWeaponNu1:NpcModifier {
    override fun applyTo(npc: Npc, rate: Float) {
        npc.carryandequip(300)
        npc.give(308).count=1
    }
}
