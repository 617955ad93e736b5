/*
 * Builds the NPC like its sibling templates but with ATTR_MT. It clears items first, then applies
 * the attributes. After that it makes two random draws: one of seventeen skill-and-weapon sets,
 * then one of two equipment sets.
 */
package cyridex.gmud.exv2.data

import cyridex.gmud.exv2.Gmud

class NpcModifierCompanionTemplateDuchangEnemy3(private val companion:NpcModifier.Companion) : NpcModifier {
    override fun applyTo(npc: Npc, rate: Float) {
        companion.CLEAR_ITEMS.applyTo(npc,rate)
        companion.ATTR_MT.applyTo(npc,rate)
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
        // Exp mirrors Gmud.mc exactly, so the rate given here does not affect it.
        npc.exp=Gmud.mc.exp
        npc.applyARandomTemplate(rate,companion.EQUIPMENTS_1,companion.EQUIPMENTS_2)
        // Kept at the end so maxfpLimit and adsLimit reflect the NPC after all templates have run.
        npc.fp(npc.maxfpLimit)
        npc.add(npc.adsLimit)
    }
}
