/*
 * Resets an NPC to basic plus Gumu skills and then adds one random weapon set. CLEAR_SKILLS runs
 * before the others, so the result does not depend on what the NPC knew before.
 */
package cyridex.gmud.exv2.data

import cyridex.gmud.exv2.Gmud

class SkillAndWeaponGumuRandomModifier(
    private val companion: NpcModifier.Companion
): NpcModifier {
    override fun applyTo(npc: Npc, rate: Float) {
        companion.CLEAR_SKILLS.applyTo(npc, rate)
        companion.BASIC_SKILLS.applyTo(npc, rate)
        companion.GUMU_SKILLS.applyTo(npc, rate)
        // Two nested even draws choose fist/foot or WEAPON_JIAN and then variant 1 or 2, giving
        // each of the four sets a 1 in 4 chance.
        when (Gmud.rand.nextInt(2)) {
            0 -> when (Gmud.rand.nextInt(2)) {
                0 -> companion.WEAPON_QUANJIAO_1.applyTo(npc, rate)
                1 -> companion.WEAPON_QUANJIAO_2.applyTo(npc, rate)
            }
            1 -> when (Gmud.rand.nextInt(2)) {
                0 -> companion.WEAPON_JIAN_1.applyTo(npc, rate)
                1 -> companion.WEAPON_JIAN_2.applyTo(npc, rate)
            }
        }
    }
}
