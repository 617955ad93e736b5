/*
 * Resets an NPC and rebuilds it from its faction number instead of at random. Items and skills are
 * cleared, then BASIC_SKILLS and EQUIPMENTS_2 are applied. A when on npc.faction then adds one
 * faction skill template and one tier-2 weapon template. Finally exp is copied from Gmud.mc and fp
 * and ads are filled to their limits. Unlike the Duchang templates, nothing here calls
 * applyARandomTemplate.
 */
package cyridex.gmud.exv2.data

import cyridex.gmud.exv2.Gmud

class NpcModifierCompanionTemplateNiceguy(private val companion:NpcModifier.Companion) : NpcModifier {
    override fun applyTo(npc: Npc, rate: Float) {
        companion.CLEAR_ITEMS.applyTo(npc,rate)
        // Skills are cleared before BASIC_SKILLS and the faction set are applied, so earlier
        // skills do not carry over.
        companion.CLEAR_SKILLS.applyTo(npc,rate)
        companion.BASIC_SKILLS.applyTo(npc,rate)
        companion.EQUIPMENTS_2.applyTo(npc,rate)
        // The when has no else branch. A faction outside 0 to 18, such as 20, keeps only basic
        // skills and EQUIPMENTS_2, with no faction skills or weapon. For example, faction 3 gets
        // HUAJIAN_SKILLS plus WEAPON_BIAN_2.
        when(npc.faction){
            // Factions 0 and 1 share the same skill and weapon templates.
            0,1->{
                companion.BAGUA_SKILLS.applyTo(npc,rate)
                companion.WEAPON_DAO_2.applyTo(npc,rate)
            }
            2->{
                companion.TAIJI_SKILLS.applyTo(npc,rate)
                companion.WEAPON_JIAN_2.applyTo(npc,rate)
            }
            3->{
                companion.HUAJIAN_SKILLS.applyTo(npc,rate)
                companion.WEAPON_BIAN_2.applyTo(npc,rate)
            }
            4->{
                companion.YINHE_SKILLS.applyTo(npc,rate)
                companion.WEAPON_DAO_2.applyTo(npc,rate)
            }
            5->{
                companion.HONGLIAN_SKILLS.applyTo(npc,rate)
                companion.WEAPON_ZHANG_2.applyTo(npc,rate)
            }
            6->{
                companion.XUESHAN_SKILLS.applyTo(npc,rate)
                companion.WEAPON_JIAN_2.applyTo(npc,rate)
            }
            7->{
                companion.XIAOYAO_SKILLS.applyTo(npc,rate)
                companion.WEAPON_QUANJIAO_2.applyTo(npc,rate)
            }
            8->{
                companion.SHAOLIN_SKILLS.applyTo(npc,rate)
                companion.WEAPON_GUN_2.applyTo(npc,rate)
            }
            9->{
                companion.GAIBANG_SKILLS.applyTo(npc,rate)
                companion.WEAPON_GUN_2.applyTo(npc,rate)

            }
            10->{
                companion.MINGJIAO_SKILLS.applyTo(npc,rate)
                companion.WEAPON_QUANJIAO_2.applyTo(npc,rate)
            }
            11->{
                companion.TANGMEN_SKILLS.applyTo(npc,rate)
                companion.WEAPON_NU_2.applyTo(npc,rate)
            }
            12->{
                companion.SHOUWANG_SKILLS.applyTo(npc,rate)
                companion.WEAPON_QUANJIAO_2.applyTo(npc,rate)
            }
            13->{
                companion.MAOSHAN_SKILLS.applyTo(npc,rate)
                companion.WEAPON_ZHANG_2.applyTo(npc,rate)
            }
            14->{
                companion.GUMU_SKILLS.applyTo(npc,rate)
                companion.WEAPON_JIAN_2.applyTo(npc,rate)
            }
            // Only this faction picks its weapon from the skills just applied instead of using a
            // fixed template.
            15->{
                companion.WUYUE_SKILLS.applyTo(npc,rate)
                // The lookup runs after WUYUE_SKILLS, so it reads skillsckd[1] as that template
                // leaves it.
                val skill = Gmud.skill[npc.skillsckd[1]]
                // A subkind of 0 selects WEAPON_JIAN_2. Any other subkind selects WEAPON_DAO_2.
                if(skill.subkind==0) {
                    companion.WEAPON_JIAN_2.applyTo(npc,rate)
                }else{
                    companion.WEAPON_DAO_2.applyTo(npc,rate)
                }
            }
            16->{
                companion.KONGTONG_SKILLS.applyTo(npc,rate)
                companion.WEAPON_JIAN_2.applyTo(npc,rate)
            }
            17->{
                companion.QUANZHEN_SKILLS.applyTo(npc,rate)
                companion.WEAPON_JIAN_2.applyTo(npc,rate)
            }
            18->{
                companion.EMEI_SKILLS.applyTo(npc,rate)
                companion.WEAPON_JIAN_2.applyTo(npc,rate)
            }
        }
        // Exp, fp and ads are set after the faction branch, so the limits are read with the
        // faction skills and weapon in place.
        npc.exp = Gmud.mc.exp
        npc.fp(npc.maxfpLimit)
        npc.add(npc.adsLimit)
    }
}
