/*
 * Follows the same flow as the ATTR_FIGHTER variant but applies ATTR_ASSASSIN. The inventory is
 * cleared first. Then one of seventeen skill-and-weapon sets and one of two equipment sets are
 * chosen at random. Every step receives the same rate.
 */
package cyridex.gmud.exv2.data

import cyridex.gmud.exv2.Gmud

class NpcModifierCompanionTemplateDuchangEnemy2(private val companion:NpcModifier.Companion) : NpcModifier {
    override fun applyTo(npc: Npc, rate: Float) {
        companion.CLEAR_ITEMS.applyTo(npc,rate)
        companion.ATTR_ASSASSIN.applyTo(npc,rate)
        npc.applyARandomTemplate(rate,
            companion.SKILLANDWEAPON_BAGUA_RANDOM,
            companion.SKILLANDWEAPON_GAIBANG_RANDOM,
            companion.SKILLANDWEAPON_HONGLIAN_RANDOM,
            companion.SKILLANDWEAPON_HUAJIAN_RANDOM,
            companion.SKILLANDWEAPON_SHAOLIN_RANDOM,
            companion.SKILLANDWEAPON_TAIJI_RANDOM,
            companion.SKILLANDWEAPON_XUESHAN_RANDOM,
            companion.SKILLANDWEAPON_SHOUWANG_RANDOM,
            companion.SKILLANDWEAPON_MAOSHAN_RANDOM,
            companion.SKILLANDWEAPON_GUMU_RANDOM,
            companion.SKILLANDWEAPON_MINGJIAO_RANDOM,
            companion.SKILLANDWEAPON_TANGMEN_RANDOM,
            companion.SKILLANDWEAPON_WUYUE_RANDOM,
            companion.SKILLANDWEAPON_KONGTONG_RANDOM,
            companion.SKILLANDWEAPON_QUANZHEN_RANDOM,
            companion.SKILLANDWEAPON_EMEI_RANDOM,
            companion.SKILLANDWEAPON_YINHE_RANDOM)
        // Experience is taken from Gmud.mc as it stands, with no rate applied.
        npc.exp=Gmud.mc.exp
        npc.applyARandomTemplate(rate,companion.EQUIPMENTS_1,companion.EQUIPMENTS_2)
        // These two calls run last so both limits are read from the fully built NPC, after skills,
        // equipment and exp are set.
        npc.fp(npc.maxfpLimit)
        npc.add(npc.adsLimit)
    }
}
