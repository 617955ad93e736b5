package cyridex.gmud.exv2.data

import kotlin.math.max
import cyridex.gmud.exv2.Gmud

fun interface NpcModifier {
    fun applyTo(npc: Npc, rate: Float)

    companion object {
        /**
         * Skill level for a generated NPC: the larger of a tenth of the player's total skill level
         * and the player's highest skill (at least 10), both scaled by [rate].
         */
        fun getBaseSkilllv(rate: Float): Int {
            // Skill levels are truncated toward zero, and the highest-skill term never drops below
            // 10 before scaling; a player with no skills counts as 10. Example: total 500, best
            // skill 40, rate 1.5 gives max(75, 60) = 75.
            return max(
                (Gmud.mc.totalSkillLevel.toDouble() * 0.1f * rate).toInt(),
                (max(Gmud.mc.skillsLvl.toMap().values.maxOrNull() ?: 0, 10) * rate).toInt()
            )
        }

        // Each modifier here is one shared instance, made once with the companion object and
        // reused for every NPC it is applied to.
        val CLEAR_SKILLS: NpcModifier = ClearSkills()
        val BASIC_SKILLS: NpcModifier = BasicSkills()
        val XUESHAN_SKILLS: NpcModifier = XueshanSkills()
        val QUANZHEN_SKILLS: NpcModifier = QuanzhenSkills()
        val EMEI_SKILLS: NpcModifier = EmeiSkills()
        val HONGLIAN_SKILLS: NpcModifier = HonglianSkills()
        val TAIJI_SKILLS: NpcModifier = TaijiSkills()
        val BAGUA_SKILLS: NpcModifier = BaguaSkills()
        val YINHE_SKILLS: NpcModifier = YinheSkills()
        val HUAJIAN_SKILLS: NpcModifier = HuajianSkills()
        val GAIBANG_SKILLS: NpcModifier = GaibangSkills()
        val SHAOLIN_SKILLS: NpcModifier = ShaolinSkills()
        val MINGJIAO_SKILLS: NpcModifier = MingjiaoSkills()
        val TANGMEN_SKILLS: NpcModifier = TangmenSkills()
        val XIAOYAO_SKILLS: NpcModifier = XiaoyaoSkills()
        val SHOUWANG_SKILLS: NpcModifier = ShouwangSkills()
        val GUMU_SKILLS: NpcModifier = GumuSkills()
        val KONGTONG_SKILLS: NpcModifier = KongtongSkills()
        val MAOSHAN_SKILLS: NpcModifier = MaoshanSkills()
        val WUYUE_SKILLS: NpcModifier = WuyueSkills()

        val CLEAR_ITEMS: NpcModifier = ClearItems()

        val WEAPON_QUANJIAO_1: NpcModifier = WeaponQuanjiao1()
        val WEAPON_QUANJIAO_2: NpcModifier = WeaponQuanjiao2()
        val WEAPON_DAO_1: NpcModifier = WeaponDao1()
        val WEAPON_DAO_2: NpcModifier = WeaponDao2()
        val WEAPON_JIAN_1: NpcModifier = WeaponJian1()
        val WEAPON_JIAN_2: NpcModifier = WeaponJian2()
        val WEAPON_BIAN_1: NpcModifier = WeaponBian1()
        val WEAPON_BIAN_2: NpcModifier = WeaponBian2()
        val WEAPON_ZHANG_1: NpcModifier = WeaponZhang1()
        val WEAPON_ZHANG_2: NpcModifier = WeaponZhang2()
        val WEAPON_NU_1: NpcModifier = WeaponNu1()
        val WEAPON_NU_2: NpcModifier = WeaponNu2()
        val WEAPON_GUN_1: NpcModifier = WeaponGun1()
        val WEAPON_GUN_2: NpcModifier = WeaponGun2()
        val EQUIPMENTS_1: NpcModifier = Equipments1()
        val EQUIPMENTS_2: NpcModifier = Equipments2()

        // Attributes are 20 × rate minus a fixed offset, truncated. At rate 1.0 that gives 18, 15,
        // 17, 18; below about rate 0.25 agility goes negative.
        val ATTR_BASIC = NpcModifier { npc, rate ->
            val value = rate * 20
            npc.strength((value - 2).toInt())
                .agility((value - 5).toInt())
                .intelligence((value - 3).toInt())
                .constitution((value - 2).toInt())
        }
        val ATTR_MT: NpcModifier = AttrMt()
        val ATTR_ASSASSIN = NpcModifier { npc, rate ->
            ATTR_BASIC.applyTo(npc, rate)
            npc.str -= 2
            npc.bon -= 8
            npc.agi += 4
            npc.wxg += 16
        }
        val ATTR_FIGHTER = NpcModifier { npc, rate ->
            ATTR_BASIC.applyTo(npc, rate)
            npc.str += 3
            npc.bon += 3
            npc.agi += 2
            npc.wxg += 2
        }
        val ATTR_BASHER = NpcModifier { npc, rate ->
            ATTR_BASIC.applyTo(npc, rate)
            npc.str += 5
            npc.bon -= 2
            npc.agi -= 3
            npc.wxg += 10
        }
        val SKILLANDWEAPON_HONGLIAN_RANDOM: NpcModifier = SkillAndWeaponHonglianRandom()
        val SKILLANDWEAPON_YINHE_RANDOM: NpcModifier = SkillAndWeaponYinheRandom()
        val SKILLANDWEAPON_SHAOLIN_RANDOM: NpcModifier = SkillAndWeaponShaolinRandom()
        val SKILLANDWEAPON_GAIBANG_RANDOM: NpcModifier = SkillAndWeaponGaibangRandom()
        val SKILLANDWEAPON_HUAJIAN_RANDOM: NpcModifier = SkillAndWeaponHuajianRandom()
        val SKILLANDWEAPON_XUESHAN_RANDOM: NpcModifier = SkillAndWeaponXueshanRandom()
        val SKILLANDWEAPON_EMEI_RANDOM: NpcModifier = SkillAndWeaponEmeiRandom()
        val SKILLANDWEAPON_QUANZHEN_RANDOM: NpcModifier = SkillAndWeaponQuanzhenRandom()
        val SKILLANDWEAPON_TAIJI_RANDOM: NpcModifier = SkillAndWeaponTaijiRandom()
        val SKILLANDWEAPON_KONGTONG_RANDOM: NpcModifier = SkillAndWeaponKongtongRandom()
        val SKILLANDWEAPON_BAGUA_RANDOM: NpcModifier = SkillAndWeaponBaguaRandom()
        val SKILLANDWEAPON_MINGJIAO_RANDOM: NpcModifier = SkillAndWeaponMingjiaoRandom()
        val SKILLANDWEAPON_TANGMEN_RANDOM: NpcModifier = SkillAndWeaponTangmenRandom()
        val SKILLANDWEAPON_SHOUWANG_RANDOM: NpcModifier = SkillAndWeaponShouwangRandom()
        val SKILLANDWEAPON_MAOSHAN_RANDOM: NpcModifier = SkillAndWeaponMaoshanRandom()
        val SKILLANDWEAPON_WUYUE_RANDOM: NpcModifier = SkillAndWeaponWuyueRandom()
        val SKILLANDWEAPON_GUMU_RANDOM: NpcModifier = SkillAndWeaponGumuRandom()

        val TEMPLATE_BADMAN: NpcModifier = TemplateBadman()
        val TEMPLATE_NICEGUY: NpcModifier = TemplateNiceguy()
        val TEMPLATE_DUCHANG_ENEMY_1: NpcModifier = TemplateDuchangEnemy1()
        val TEMPLATE_DUCHANG_ENEMY_2: NpcModifier = TemplateDuchangEnemy2()
        val TEMPLATE_DUCHANG_ENEMY_3: NpcModifier = TemplateDuchangEnemy3()
        val TEMPLATE_DUCHANG_ENEMY_4: NpcModifier = TemplateDuchangEnemy4()
    }

}
