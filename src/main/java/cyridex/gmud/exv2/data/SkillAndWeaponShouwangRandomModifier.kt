/*
 * Rebuilds an NPC's skills and weapon for the Shouwang set: clear skills, add basic skills, add
 * SHOUWANG_SKILLS, then apply one random weapon modifier. The skill steps always run in this
 * order, before the weapon is chosen.
 */
package cyridex.gmud.exv2.data

import cyridex.gmud.exv2.Gmud

class SkillAndWeaponShouwangRandomModifier(private val companion: NpcModifier.Companion) : NpcModifier {

    override fun applyTo(npc: Npc, rate: Float) {
        companion.CLEAR_SKILLS.applyTo(npc, rate)
        companion.BASIC_SKILLS.applyTo(npc, rate)
        companion.SHOUWANG_SKILLS.applyTo(npc, rate)
        // The first draw picks QUANJIAO or DAO and the second picks variant 1 or 2, giving each of
        // the four weapon modifiers a 1/4 chance.
        when (Gmud.rand.nextInt(2)) {
            0 -> {
                when (Gmud.rand.nextInt(2)) {
                    0 -> companion.WEAPON_QUANJIAO_1.applyTo(npc, rate)
                    1 -> companion.WEAPON_QUANJIAO_2.applyTo(npc, rate)
                }
            }
            1 -> {
                when (Gmud.rand.nextInt(2)) {
                    0 -> companion.WEAPON_DAO_1.applyTo(npc, rate)
                    1 -> companion.WEAPON_DAO_2.applyTo(npc, rate)
                }
            }
        }
    }
}
