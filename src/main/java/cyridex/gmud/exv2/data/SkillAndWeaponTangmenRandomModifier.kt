/*
 * Rebuilds an NPC's skills and weapon for the Tangmen set: clear skills, add basic skills, add
 * TANGMEN_SKILLS, and apply one random weapon modifier. It then makes sure the NPC holds item 308,
 * which runs after the weapon step.
 */
package cyridex.gmud.exv2.data

import cyridex.gmud.exv2.Gmud

class SkillAndWeaponTangmenRandomModifier(private val companion: NpcModifier.Companion) : NpcModifier {

    override fun applyTo(npc: Npc, rate: Float) {
        companion.CLEAR_SKILLS.applyTo(npc, rate)
        companion.BASIC_SKILLS.applyTo(npc, rate)
        companion.TANGMEN_SKILLS.applyTo(npc, rate)
        // The first draw picks QUANJIAO or NU and the second picks variant 1 or 2, so each of the
        // four weapon modifiers has a 1/4 chance.
        when (Gmud.rand.nextInt(2)) {
            0 -> {
                when (Gmud.rand.nextInt(2)) {
                    0 -> companion.WEAPON_QUANJIAO_1.applyTo(npc, rate)
                    1 -> companion.WEAPON_QUANJIAO_2.applyTo(npc, rate)
                }
            }
            1 -> {
                when (Gmud.rand.nextInt(2)) {
                    0 -> companion.WEAPON_NU_1.applyTo(npc, rate)
                    1 -> companion.WEAPON_NU_2.applyTo(npc, rate)
                }
            }
        }
        // make sure the npc carries item 308
        if (!npc.have(308)) {
            // Because of the have check, an NPC that already holds 308 keeps its existing count,
            // and only a missing entry is created with count 1.
            npc.give(308).count = 1
        }
    }
}
