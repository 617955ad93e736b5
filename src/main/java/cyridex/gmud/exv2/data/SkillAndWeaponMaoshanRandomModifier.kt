/*
 * Resets an NPC to basic plus Maoshan skills, then always adds a WEAPON_ZHANG set. There is no
 * fist/foot branch; the only random choice is variant 1 or 2, at even odds.
 */
package cyridex.gmud.exv2.data

import cyridex.gmud.exv2.Gmud

class SkillAndWeaponMaoshanRandomModifier(
    private val companion: NpcModifier.Companion
): NpcModifier {
    override fun applyTo(npc: Npc, rate: Float) {
        companion.CLEAR_SKILLS.applyTo(npc, rate)
        companion.BASIC_SKILLS.applyTo(npc, rate)
        companion.MAOSHAN_SKILLS.applyTo(npc, rate)
        when (Gmud.rand.nextInt(2)) {
            0 -> companion.WEAPON_ZHANG_1.applyTo(npc, rate)
            1 -> companion.WEAPON_ZHANG_2.applyTo(npc, rate)
        }
    }
}
