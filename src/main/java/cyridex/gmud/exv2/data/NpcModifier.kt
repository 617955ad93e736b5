/*
 * Defines a single-method callback that edits an Npc in place using a scaling rate, and a
 * companion that holds one shared instance of each such modifier. getBaseSkilllv turns the current
 * player's skills into a level for generated NPCs. Most skill, attribute, skill-and-weapon and
 * template modifiers receive the companion itself, so they can reach getBaseSkilllv and the other
 * shared modifiers. The three attribute profiles declared here run ATTR_BASIC first and then add
 * fixed offsets, so their result depends on that call order.
 */
package cyridex.gmud.exv2.data

import kotlin.math.max
import cyridex.gmud.exv2.Gmud

fun interface NpcModifier {
    /**
     * Changes npc directly and returns nothing; rate is the scale factor that the shown attribute
     * and skill-level code multiplies into its values.
     */
    fun applyTo(npc: Npc, rate: Float)

    companion object {
        /**
         * Skill level for a generated NPC: the larger of a tenth of the player's total skill level
         * and the player's highest skill (at least 10), both scaled by [rate].
         */
        fun getBaseSkilllv(rate: Float): Int {
            // Worked example: total skill level 500, highest skill 30, rate 1.0 gives max(50, 30)
            // = 50. With no skills, the second term falls back to 10, so rate 1.5 gives at least
            // 15. Both terms are truncated toward zero by toInt.
            return max(
                (Gmud.mc.totalSkillLevel.toDouble() * 0.1f * rate).toInt(),
                (max(Gmud.mc.skillsLvl.toMap().values.maxOrNull() ?: 0, 10) * rate).toInt()
            )
        }

        // Each constant is created once when the companion initializes, and every caller shares
        // that instance. Modifiers that keep per-call state would therefore be shared by all
        // callers.
        val CLEAR_SKILLS: NpcModifier = ClearSkillsModifier()
        // Passing this hands the companion object to the modifier, which gives it access to
        // getBaseSkilllv and the other shared constants.
        val BASIC_SKILLS: NpcModifier = BasicSkillsModifier(this)
        val XUESHAN_SKILLS: NpcModifier = XueshanSkillsModifier(this)
        val QUANZHEN_SKILLS: NpcModifier = QuanzhenSkillsModifier(this)
        val EMEI_SKILLS: NpcModifier = EmeiSkillsModifier(this)
        val HONGLIAN_SKILLS: NpcModifier = HonglianSkillsModifier(this)
        val TAIJI_SKILLS: NpcModifier = TaijiSkillsModifier(this)
        val BAGUA_SKILLS: NpcModifier = BaguaSkillsModifier(this)
        val YINHE_SKILLS: NpcModifier = YinheSkillsModifier(this)
        val HUAJIAN_SKILLS: NpcModifier = HuajianSkillsModifier(this)
        val GAIBANG_SKILLS: NpcModifier = GaibangSkillsModifier(this)
        val SHAOLIN_SKILLS: NpcModifier = ShaolinSkillsModifier(this)
        val MINGJIAO_SKILLS: NpcModifier = MingjiaoSkillsModifier(this)
        val TANGMEN_SKILLS: NpcModifier = TangmenSkillsModifier(this)
        val XIAOYAO_SKILLS: NpcModifier = XiaoyaoSkillsModifier(this)
        val SHOUWANG_SKILLS: NpcModifier = ShouwangSkillsModifier(this)
        val GUMU_SKILLS: NpcModifier = GumuSkillsModifier(this)
        val KONGTONG_SKILLS: NpcModifier = KongtongSkillsModifier(this)
        val MAOSHAN_SKILLS: NpcModifier = MaoshanSkillsModifier(this)
        val WUYUE_SKILLS: NpcModifier = WuyueSkillsModifier(this)

        val CLEAR_ITEMS: NpcModifier = ClearItemsModifier()

        // These weapon and equipment modifiers are built without the companion, unlike the skill
        // modifiers above.
        val WEAPON_QUANJIAO_1: NpcModifier = NpcModifierCompanionWeaponQuanjiao1()
        val WEAPON_QUANJIAO_2: NpcModifier = NpcModifierCompanionWeaponQuanjiao2()
        val WEAPON_DAO_1: NpcModifier = NpcModifierCompanionWeaponDao1()
        val WEAPON_DAO_2: NpcModifier = NpcModifierCompanionWeaponDao2()
        val WEAPON_JIAN_1: NpcModifier = NpcModifierCompanionWeaponJian1()
        val WEAPON_JIAN_2: NpcModifier = NpcModifierCompanionWeaponJian2()
        val WEAPON_BIAN_1: NpcModifier = NpcModifierCompanionWeaponBian1()
        val WEAPON_BIAN_2: NpcModifier = NpcModifierCompanionWeaponBian2()
        val WEAPON_ZHANG_1: NpcModifier = NpcModifierCompanionWeaponZhang1()
        val WEAPON_ZHANG_2: NpcModifier = NpcModifierCompanionWeaponZhang2()
        val WEAPON_NU_1: NpcModifier = NpcModifierCompanionWeaponNu1()
        val WEAPON_NU_2: NpcModifier = NpcModifierCompanionWeaponNu2()
        val WEAPON_GUN_1: NpcModifier = NpcModifierCompanionWeaponGun1()
        val WEAPON_GUN_2: NpcModifier = NpcModifierCompanionWeaponGun2()
        val EQUIPMENTS_1: NpcModifier = Equipments1Modifier()
        val EQUIPMENTS_2: NpcModifier = Equipments2Modifier()

        // Sets the four base attributes to fixed offsets below rate * 20, each truncated by toInt.
        // At rate 1.0 they become 18, 15, 17 and 18. At rate 0.53, value is 10.6, so they become
        // 8, 5, 7 and 8.
        val ATTR_BASIC = NpcModifier { npc, rate ->
            val value = rate * 20
            npc.strength((value - 2).toInt())
                .agility((value - 5).toInt())
                .intelligence((value - 3).toInt())
                .constitution((value - 2).toInt())
        }
        val ATTR_MT: NpcModifier = AttrMtModifier(this)
        // ATTR_BASIC runs first so the offsets below apply to a fresh baseline. Without it, the
        // offsets would stack on whatever values the npc already had.
        val ATTR_ASSASSIN = NpcModifier { npc, rate ->
            ATTR_BASIC.applyTo(npc, rate)
            npc.str -= 2
            npc.bon -= 8
            npc.agi += 4
            npc.wxg += 16
        }
        // Same pattern as the assassin profile, but with smaller offsets that all raise the
        // attributes.
        val ATTR_FIGHTER = NpcModifier { npc, rate ->
            ATTR_BASIC.applyTo(npc, rate)
            npc.str += 3
            npc.bon += 3
            npc.agi += 2
            npc.wxg += 2
        }
        // Same pattern: baseline from ATTR_BASIC first, then mixed offsets relative to it.
        val ATTR_BASHER = NpcModifier { npc, rate ->
            ATTR_BASIC.applyTo(npc, rate)
            npc.str += 5
            npc.bon -= 2
            npc.agi -= 3
            npc.wxg += 10
        }
        // Each of these combined modifiers is created with the companion, so it can use the shared
        // skill and weapon constants declared above.
        val SKILLANDWEAPON_HONGLIAN_RANDOM: NpcModifier = SkillAndWeaponHonglianRandomModifier(this)
        val SKILLANDWEAPON_YINHE_RANDOM: NpcModifier = SkillAndWeaponYinheRandomModifier(this)
        val SKILLANDWEAPON_SHAOLIN_RANDOM: NpcModifier = SkillAndWeaponShaolinRandomModifier(this)
        val SKILLANDWEAPON_GAIBANG_RANDOM: NpcModifier = SkillAndWeaponGaibangRandomModifier(this)
        val SKILLANDWEAPON_HUAJIAN_RANDOM: NpcModifier = SkillAndWeaponHuajianRandomModifier(this)
        val SKILLANDWEAPON_XUESHAN_RANDOM: NpcModifier = SkillAndWeaponXueshanRandomModifier(this)
        val SKILLANDWEAPON_EMEI_RANDOM: NpcModifier = SkillAndWeaponEmeiRandomModifier(this)
        val SKILLANDWEAPON_QUANZHEN_RANDOM: NpcModifier = SkillAndWeaponQuanzhenRandomModifier(this)
        val SKILLANDWEAPON_TAIJI_RANDOM: NpcModifier = SkillAndWeaponTaijiRandomModifier(this)
        val SKILLANDWEAPON_KONGTONG_RANDOM: NpcModifier = SkillAndWeaponKongtongRandomModifier(this)
        val SKILLANDWEAPON_BAGUA_RANDOM: NpcModifier = SkillAndWeaponBaguaRandomModifier(this)
        val SKILLANDWEAPON_MINGJIAO_RANDOM: NpcModifier = SkillAndWeaponMingjiaoRandomModifier(this)
        val SKILLANDWEAPON_TANGMEN_RANDOM: NpcModifier = SkillAndWeaponTangmenRandomModifier(this)
        val SKILLANDWEAPON_SHOUWANG_RANDOM: NpcModifier = SkillAndWeaponShouwangRandomModifier(this)
        val SKILLANDWEAPON_MAOSHAN_RANDOM: NpcModifier = SkillAndWeaponMaoshanRandomModifier(this)
        val SKILLANDWEAPON_WUYUE_RANDOM: NpcModifier = SkillAndWeaponWuyueRandomModifier(this)
        val SKILLANDWEAPON_GUMU_RANDOM: NpcModifier = SkillAndWeaponGumuRandomModifier(this)

        // The template modifiers also receive the companion, which exposes the skill, attribute
        // and item modifiers declared above.
        val TEMPLATE_BADMAN: NpcModifier = TemplateBadmanModifier(this)
        val TEMPLATE_NICEGUY: NpcModifier = NpcModifierCompanionTemplateNiceguy(this)
        val TEMPLATE_DUCHANG_ENEMY_1: NpcModifier = NpcModifierCompanionTemplateDuchangEnemy1(this)
        val TEMPLATE_DUCHANG_ENEMY_2: NpcModifier = NpcModifierCompanionTemplateDuchangEnemy2(this)
        val TEMPLATE_DUCHANG_ENEMY_3: NpcModifier = NpcModifierCompanionTemplateDuchangEnemy3(this)
        val TEMPLATE_DUCHANG_ENEMY_4: NpcModifier = NpcModifierCompanionTemplateDuchangEnemy4(this)
    }

}
