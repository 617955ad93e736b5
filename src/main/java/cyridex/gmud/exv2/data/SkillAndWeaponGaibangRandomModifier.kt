/*
 * Resets an NPC to basic plus Gaibang skills and then adds one random weapon set. Clearing comes
 * first, so nothing learned before this call survives alongside the new sets.
 */
package cyridex.gmud.exv2.data

import cyridex.gmud.exv2.Gmud

class SkillAndWeaponGaibangRandomModifier(
    private val companion: NpcModifier.Companion
): NpcModifier {
    override fun applyTo(npc: Npc, rate: Float) {
        companion.CLEAR_SKILLS.applyTo(npc, rate)
        companion.BASIC_SKILLS.applyTo(npc, rate)
        companion.GAIBANG_SKILLS.applyTo(npc, rate)
        // Two nested even draws choose fist/foot or WEAPON_GUN and then the variant; each of the
        // four sets is picked one time in four.
        when (Gmud.rand.nextInt(2)) {
            0 -> when (Gmud.rand.nextInt(2)) {
                0 -> companion.WEAPON_QUANJIAO_1.applyTo(npc, rate)
                1 -> companion.WEAPON_QUANJIAO_2.applyTo(npc, rate)
            }
            1 -> when (Gmud.rand.nextInt(2)) {
                0 -> companion.WEAPON_GUN_1.applyTo(npc, rate)
                1 -> companion.WEAPON_GUN_2.applyTo(npc, rate)
            }
        }
    }
}
