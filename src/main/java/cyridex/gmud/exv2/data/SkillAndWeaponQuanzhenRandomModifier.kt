/*
 * Rebuilds an NPC's skills as basic plus Quanzhen skills, then adds one random weapon set.
 * Clearing comes first, so the final loadout is made only of the sets applied here.
 */
package cyridex.gmud.exv2.data

import cyridex.gmud.exv2.Gmud

class SkillAndWeaponQuanzhenRandomModifier(
    private val companion: NpcModifier.Companion
): NpcModifier {
    override fun applyTo(npc: Npc, rate: Float) {
        companion.CLEAR_SKILLS.applyTo(npc, rate)
        companion.BASIC_SKILLS.applyTo(npc, rate)
        companion.QUANZHEN_SKILLS.applyTo(npc, rate)
        // The first even draw picks fist/foot or WEAPON_JIAN, and the second picks the variant;
        // each of the four sets is chosen one time in four.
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
