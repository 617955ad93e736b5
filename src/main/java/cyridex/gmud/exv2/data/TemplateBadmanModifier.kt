/*
 * Builds a hostile NPC template from the companion modifiers. It clears items and skills, applies
 * EQUIPMENTS_1 and basic skills, and adds a skill set and its matching variant-1 weapon chosen by
 * npc.faction. After that it sets the NPC's exp from Gmud.mc and raises fp and ads to their
 * limits.
 */
package cyridex.gmud.exv2.data

import cyridex.gmud.exv2.Gmud

class TemplateBadmanModifier(private val companion: NpcModifier.Companion) : NpcModifier {
    override fun applyTo(npc: Npc, rate: Float) {
        // Both clear steps must come before any equipment or skill is granted, so that later steps
        // start from an emptied NPC.
        companion.CLEAR_ITEMS.applyTo(npc, rate)
        companion.CLEAR_SKILLS.applyTo(npc, rate)
        companion.EQUIPMENTS_1.applyTo(npc, rate)
        companion.BASIC_SKILLS.applyTo(npc, rate)

        // skills and weapon depend on the npc's faction id
        when (npc.faction) {
            0, 1 -> {
                companion.BAGUA_SKILLS.applyTo(npc, rate)
                companion.WEAPON_DAO_1.applyTo(npc, rate)
            }

            2 -> {
                companion.TAIJI_SKILLS.applyTo(npc, rate)
                companion.WEAPON_JIAN_1.applyTo(npc, rate)
            }

            3 -> {
                companion.HUAJIAN_SKILLS.applyTo(npc, rate)
                companion.WEAPON_BIAN_1.applyTo(npc, rate)
            }

            4 -> {
                companion.YINHE_SKILLS.applyTo(npc, rate)
                companion.WEAPON_DAO_1.applyTo(npc, rate)
            }

            5 -> {
                companion.HONGLIAN_SKILLS.applyTo(npc, rate)
                companion.WEAPON_ZHANG_1.applyTo(npc, rate)
            }

            6 -> {
                companion.XUESHAN_SKILLS.applyTo(npc, rate)
                companion.WEAPON_JIAN_1.applyTo(npc, rate)
            }

            7 -> {
                companion.XIAOYAO_SKILLS.applyTo(npc, rate)
                companion.WEAPON_QUANJIAO_1.applyTo(npc, rate)
            }

            8 -> {
                companion.SHAOLIN_SKILLS.applyTo(npc, rate)
                companion.WEAPON_GUN_1.applyTo(npc, rate)
            }

            9 -> {
                companion.GAIBANG_SKILLS.applyTo(npc, rate)
                companion.WEAPON_GUN_1.applyTo(npc, rate)
            }

            10 -> {
                companion.MINGJIAO_SKILLS.applyTo(npc, rate)
                companion.WEAPON_JIAN_1.applyTo(npc, rate)
            }

            11 -> {
                companion.TANGMEN_SKILLS.applyTo(npc, rate)
                companion.WEAPON_NU_1.applyTo(npc, rate)
            }

            12 -> {
                companion.SHOUWANG_SKILLS.applyTo(npc, rate)
                companion.WEAPON_DAO_1.applyTo(npc, rate)
            }

            13 -> {
                companion.MAOSHAN_SKILLS.applyTo(npc, rate)
                companion.WEAPON_ZHANG_1.applyTo(npc, rate)
            }

            14 -> {
                companion.GUMU_SKILLS.applyTo(npc, rate)
                companion.WEAPON_JIAN_1.applyTo(npc, rate)
            }

            15 -> {
                companion.WUYUE_SKILLS.applyTo(npc, rate)
                // This follows the same subkind rule as the Wuyue random modifier, where 0 means
                // JIAN and any other value means DAO, but it always uses variant 1. It relies on
                // WUYUE_SKILLS having just filled slot 1.
                when (Gmud.skill[npc.skillsckd[1]].subkind) {
                    0 -> companion.WEAPON_JIAN_1.applyTo(npc, rate)
                    else -> companion.WEAPON_DAO_1.applyTo(npc, rate)
                }
            }

            16 -> {
                companion.KONGTONG_SKILLS.applyTo(npc, rate)
                companion.WEAPON_JIAN_1.applyTo(npc, rate)
            }

            17 -> {
                companion.QUANZHEN_SKILLS.applyTo(npc, rate)
                companion.WEAPON_JIAN_1.applyTo(npc, rate)
            }

            18 -> {
                companion.EMEI_SKILLS.applyTo(npc, rate)
                companion.WEAPON_JIAN_1.applyTo(npc, rate)
            }
        }

        // The exp is copied from Gmud.mc on every call, so the NPC's strength follows that value
        // rather than rate.
        npc.exp = Gmud.mc.exp
        // These run last, after all skills are granted, so the limits they read already reflect
        // the final skill set.
        npc.fp(npc.maxfpLimit)
        npc.add(npc.adsLimit)
    }
}
