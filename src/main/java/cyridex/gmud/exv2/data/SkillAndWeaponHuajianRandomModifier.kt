/*
 * Resets an NPC to basic plus Huajian skills, then picks one of three weapon families at random
 * and one of that family's two variants. The WEAPON_DAO and WEAPON_BIAN branches first put a fixed
 * skill id in use before applying their set.
 */
package cyridex.gmud.exv2.data

import cyridex.gmud.exv2.Gmud

class SkillAndWeaponHuajianRandomModifier(
    private val companion: NpcModifier.Companion
): NpcModifier {
    override fun applyTo(npc: Npc, rate: Float) {
        companion.CLEAR_SKILLS.applyTo(npc, rate)
        companion.BASIC_SKILLS.applyTo(npc, rate)
        companion.HUAJIAN_SKILLS.applyTo(npc, rate)
        // Each family has a 1 in 3 chance and each variant within it 1 in 2, so each of the six
        // sets is chosen one time in six.
        when (Gmud.rand.nextInt(3)) {
            // A third of the time a fist/foot set is chosen, split evenly between its two variants.
            0 -> when (Gmud.rand.nextInt(2)) {
                0 -> companion.WEAPON_QUANJIAO_1.applyTo(npc, rate)
                1 -> companion.WEAPON_QUANJIAO_2.applyTo(npc, rate)
            }
            1 -> {
                // Skill 18 is set in use, if it is not already, before the WEAPON_DAO set is
                // applied on top of it.
                if (!npc.using(18)) npc.use(18)
                when (Gmud.rand.nextInt(2)) {
                    0 -> companion.WEAPON_DAO_1.applyTo(npc, rate)
                    1 -> companion.WEAPON_DAO_2.applyTo(npc, rate)
                }
            }
            2 -> {
                // Skill 17 is set in use, if it is not already, before either WEAPON_BIAN variant
                // is applied.
                if (!npc.using(17)) npc.use(17)
                when (Gmud.rand.nextInt(2)) {
                    0 -> companion.WEAPON_BIAN_1.applyTo(npc, rate)
                    1 -> companion.WEAPON_BIAN_2.applyTo(npc, rate)
                }
            }
        }
    }
}
