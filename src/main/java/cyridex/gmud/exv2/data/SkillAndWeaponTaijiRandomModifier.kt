/*
 * Rebuilds an NPC's skills and weapon for the Taiji set: clear skills, add basic skills, add
 * TAIJI_SKILLS, then apply one random weapon modifier. Unlike the two-way variants, this one picks
 * among three weapon groups.
 */
package cyridex.gmud.exv2.data

import cyridex.gmud.exv2.Gmud

class SkillAndWeaponTaijiRandomModifier(private val companion: NpcModifier.Companion) : NpcModifier {

    override fun applyTo(npc: Npc, rate: Float) {
        companion.CLEAR_SKILLS.applyTo(npc, rate)
        companion.BASIC_SKILLS.applyTo(npc, rate)
        companion.TAIJI_SKILLS.applyTo(npc, rate)
        // nextInt(3) gives each of QUANJIAO, JIAN and DAO a 1/3 chance, and the inner draw splits
        // that in half, so each of the six modifiers is applied with probability 1/6.
        when (Gmud.rand.nextInt(3)) {
            0 -> {
                when (Gmud.rand.nextInt(2)) {
                    0 -> companion.WEAPON_QUANJIAO_1.applyTo(npc, rate)
                    1 -> companion.WEAPON_QUANJIAO_2.applyTo(npc, rate)
                }
            }
            1 -> {
                when (Gmud.rand.nextInt(2)) {
                    0 -> companion.WEAPON_JIAN_1.applyTo(npc, rate)
                    1 -> companion.WEAPON_JIAN_2.applyTo(npc, rate)
                }
            }
            2 -> {
                when (Gmud.rand.nextInt(2)) {
                    0 -> companion.WEAPON_DAO_1.applyTo(npc, rate)
                    1 -> companion.WEAPON_DAO_2.applyTo(npc, rate)
                }
            }
        }
    }
}
