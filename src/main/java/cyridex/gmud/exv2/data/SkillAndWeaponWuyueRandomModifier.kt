/*
 * Rebuilds an NPC's skills and weapon for the Wuyue set. Unlike the other random modifiers, the
 * weapon group is not drawn at random but read from the skill that WUYUE_SKILLS leaves in slot 1.
 * Only the variant is random.
 */
package cyridex.gmud.exv2.data

import cyridex.gmud.exv2.Gmud

class SkillAndWeaponWuyueRandomModifier(private val companion: NpcModifier.Companion) : NpcModifier {

    override fun applyTo(npc: Npc, rate: Float) {
        companion.CLEAR_SKILLS.applyTo(npc, rate)
        companion.BASIC_SKILLS.applyTo(npc, rate)
        companion.WUYUE_SKILLS.applyTo(npc, rate)
        // weapon follows the subkind of the skill in slot 1
        when (Gmud.skill[npc.skillsckd[1]].subkind) {
            0 -> {
                when (Gmud.rand.nextInt(2)) {
                    0 -> companion.WEAPON_JIAN_1.applyTo(npc, rate)
                    1 -> companion.WEAPON_JIAN_2.applyTo(npc, rate)
                }
            }
            else -> {
                when (Gmud.rand.nextInt(2)) {
                    0 -> companion.WEAPON_DAO_1.applyTo(npc, rate)
                    1 -> companion.WEAPON_DAO_2.applyTo(npc, rate)
                }
            }
        }
    }
}
