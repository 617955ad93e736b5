package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.battle.proc.expand.BuffSpecial
import cyridex.gmud.exv2.battle.proc.expand.CastContext
import cyridex.gmud.exv2.data.Npc

// Battle-skill handlers: each one shows the cast message, sets up its buffs or
// statuses, and applies its effects.
object BattleScript {
    /**
     * Evaluated once when the object is first used, so every handler shares this one room
     * instance.
     */
    val room = getRoom()
    fun s136(p1: Npc, p2: Npc, ctx: CastContext){//破军之阵
        room.putView(p1, p2, ctx.castPrefix
                +"\$N运转先天功，竟然借助七星之力布出了「破军之阵」，顿时将\$n和自己笼罩！"
        )
        val buff = room.makeBuff(136, 0, "破军之阵")
        buff.banItem(true)
        buff.banXiqi(true)
        buff.setOnGetAttrFilter(19, BreakArrayFilter())
        buff.setPriority_2(1000)
        // Integer division: skill 153 at 200 gives 5 + 4 = 9 rounds, and at 49 gives only 5.
        buff.setTo(p1, 5 + p1.getSkill(153) / 50)

        val buff2 = room.makeBuff(140, 0, "破军之阵")
        buff2.banItem(true)
        buff2.banXiqi(true)
        buff2.setOnGetAttrFilter(19, BreakArrayDefenderFilter())
        buff2.setPriority_2(1000)
        // Uses the caster's skill, not the target's, so both halves of the array last the same
        // number of rounds.
        buff2.setTo(p2, 5 + p1.getSkill(153) / 50)

        // Once both array buffs are set, zeroes the caster's buffs 130 to 135.
        p1.setBuff(130, 0)
        p1.setBuff(131, 0)
        p1.setBuff(132, 0)
        p1.setBuff(133, 0)
        p1.setBuff(134, 0)
        p1.setBuff(135, 0)

        // Zeroes these target buffs as well.
        p2.setBuff(113, 0)
        p2.setBuff(123, 0)
        p2.setBuff(124, 0)
        p2.setBuff(126, 0)
        p2.setBuff(137, 0)
        p2.setBuff(138, 0)
    }
    fun s138(p1: Npc, p2: Npc, ctx: CastContext){
        room.putView(p1, p2, ctx.castPrefix
                +"\$N凝神定气，双拳合拢，忽然周身温度骤降，竟然放出寒冷的冻气，轰向\$n的裆部！"
        )
        room.putStat(p1, p2, ColdQiPalmStat(p1, p2))
    }
    fun s139(p1: Npc, p2: Npc, ctx: CastContext){
        room.putView(p1, p2, ctx.castPrefix
                +"\$N将剑气逆转,一分为三,诱导\$n攻向自己！"
        )
        val buff2 = room.makeBuff(139, 0, "逆气三旋")
        buff2.setOnGetAttrFilter(19, ReversedSwordFilter())
        buff2.setPriority_2(1000)
        buff2.setTo(p2, 3)

        // A mutable box shared by reference, so the stat and the triple see the same counter; it
        // starts at 1.
        val c = Ref.IntRef()
        c.element = 1
        val origin = ReversedSwordOrigin(p1)
        val swordBuff = ReversedSwordTriple(c, p1, p2, origin)

        room.putStat(p1, p2, ReversedSwordStat(swordBuff))
    }
    fun s140(p1: Npc, p2: Npc, ctx: CastContext){//天威神降
        room.putView(p1, p2, ctx.castPrefix
                +"\$N大喝一声，使出昊天掌的绝学天威神降，直取\$n的要害！"
        )
        room.putStat(p1, p2, HeavenDescentStat(p1, p2))
    }
    fun s143(p1: Npc, p2: Npc, ctx: CastContext){//鹿魂猛冲
        room.putView(p1, p2, ctx.castPrefix
                +"\$N将鹿魂之力运转到极致，向\$n猛冲而来！"
        )
        p2.purgeBuffs(1, 500)

        val c = Ref.IntRef()
        c.element = 1
        val charge = DeerChargeTrigger(c, p1, p2)

        room.putStat(p1, p2, DeerChargeStat(charge))
    }
    fun s144(p1: Npc, p2: Npc, ctx: CastContext){//天狼狼嚎
        room.putView(p1, p2, ctx.castPrefix
                +"\$N将天狼之力运转到极致，向\$n发出了一声远古的狼嚎！"
        )
        room.putStat(p1, p2, HeavenWolfRoarStat(p1, p2))
    }
    fun s145(p1: Npc, p2: Npc, ctx: CastContext){//野性成长
        room.putView(p1, p2, ctx.castPrefix
                +"\$N将熊灵之力运转到极致，顿时体型变大，全身皮肤变得如树皮般坚硬，散发出浓郁的自然气息！"
        )
        p1.purgeBuffs(-1, 500)

        val buff = room.makeBuff(145, 1, "野性成长")
        buff.onSetBuff(BearGrowthFilter())
        buff.setOnRoundStartTrigger(BearGrowthRoundStart(p1))
        buff.setPriority_2(1000)
        buff.setTo(p1, 5)
    }
    fun s146(p1: Npc, p2: Npc, ctx: CastContext){//电光一闪
        room.putView(p1, p2, ctx.castPrefix
                +"\$N忽然身形模糊，只见一道电光，便消失的无影无踪！"
        )
        val buff = room.makeBuff(146, 1, "电光一闪")
        buff.setOnGetAttrFilter(20, LightningFilter())
        buff.setOnGetAttrFilter(21, LightningFilter())
        buff.setOnGetAttrFilter(12, LightningFilter())
        buff.setOnGetAttrFilter(13, LightningFilter())
        buff.setTo(p1, 9)
    }
    fun s147(p1: Npc, p2: Npc, ctx: CastContext){
        room.putView(p1, p2, ctx.castPrefix
                +"\$N默念咒语，将冰系与风系法术完美融合，随即轰向\$n，顿时一片冰天雪地！"
        )
        // These three elemental stats take the target first and the caster second, unlike the
        // other stats here; keep that order.
        room.putStat(p1, p2, IceWindStat(p2, p1))
    }
    fun s148(p1: Npc, p2: Npc, ctx: CastContext){
        room.putView(p1, p2, ctx.castPrefix
                +"\$N默念咒语，将风系与火系法术完美融合，释放出烈焰风暴吞噬了\$n！"
        )
        room.putStat(p1, p2, FireWindStat(p2, p1))
    }
    fun s149(p1: Npc, p2: Npc, ctx: CastContext){
        room.putView(p1, p2, ctx.castPrefix
                +"\$N默念咒语，将火系与土系法术完美融合，以星辰陨落，震撼大地之势袭向\$n！"
        )
        room.putStat(p1, p2, FireEarthStat(p2, p1))
    }
    fun s150(p1: Npc, p2: Npc, ctx: CastContext){
        room.putView(p1, p2, ctx.castPrefix
                +"\$N默念咒语，将土系与雷系法术完美融合，仿佛获得了神灵的庇佑！"
        )
        val buff = room.makeBuff(150, 1, "玄灵圣佑")
        buff.setOnRoundOverTrigger(EarthThunderRoundOver(p1, p2))
        buff.setOnGetAttrFilter(10, EarthThunderFilter())
        buff.setOnGetAttrFilter(11, EarthThunderFilter())
        buff.setOnGetAttrFilter(20, EarthThunderFilter())
        buff.setOnGetAttrFilter(21, EarthThunderFilter())
        buff.setOnGetAttrFilter(22, EarthThunderFilter())
        buff.setOnGetAttrFilter(23, EarthThunderFilter())
        buff.setPriority_2(1000)
        buff.setTo(p1, 10)
        // The heals run after the buff is attached.
        p1.cure(1500)
        p1.rec(1500)
        p1.addFp(3000)

        p1.setBuff(83, 0)
    }
    fun s151(p1: Npc, p2: Npc, ctx: CastContext){
        room.putView(p1, p2, ctx.castPrefix
                +"\$N默念咒语，将雷系与冰系法术完美融合，顿时全身被明光笼罩，心宁神合！"
        )
        p1.addGauge(12)
        // Heals by the caster's current attribute 10 and adds attribute 11 to fp, read after the
        // gauge gain.
        p1.cure(p1.getAttr(10))
        p1.rec(p1.getAttr(10))
        p1.addFp(p1.getAttr(11))
        val buff = room.makeBuff(151, 1, "明光澄心")
        buff.setOnRoundStartTrigger(ThunderIceRoundStart(p1))
        buff.setPriority_2(1000)
        buff.setTo(p1, 10)

        p1.setBuff(85, 0)
    }
    fun s152(p1: Npc, p2: Npc, ctx: CastContext){
        room.putView(p1, p2, ctx.castPrefix
                +"\$N灵气爆发，快步疾行，忽然一个下蹲，踢向\$n的腿部！"
        )
        room.putStat(p1, p2, WindKickStat(p1, p2))
    }
    fun s153(p1: Npc, p2: Npc, ctx: CastContext){
        room.putView(p1, p2, ctx.castPrefix
                +"\$N暗中蓄力，忽然一个箭步，攻向\$n的穴道！"
        )
        room.putStat(p1, p2, DarkPierceStat(p1, p2))
    }
    fun s154(p1: Npc, p2: Npc, ctx: CastContext){
        room.putView(p1, p2, ctx.castPrefix
                +"\$N聚气凝神，默念口诀，运转四象之力将周身笼罩！"
        )
        room.putStat(p1, p2, QiGatheringShieldStat(p1, p2))
    }
    fun s155(p1: Npc, p2: Npc, ctx: CastContext){
        room.putView(p1, p2, ctx.castPrefix
                +"\$N步法轻盈，剑指九天，忽然纵身一跃，袭向\$n！"
        )
        val buff = room.makeBuff(155, -1, "云落九天")
        // Stunts stay banned for the caster's next 3 rounds.
        buff.banStunt(true)
        buff.setTo(p1, 3)
        val c = Ref.IntRef()
        // Draws 0..8 and drains c+1 gauge, so the target loses 1 to 9; e.g. Math.random() = 0.5
        // gives c = 4 and a drain of 5. The same box goes into CloudDodgeCounter, so the counter
        // sees the amount drawn.
        c.element = (Math.random() * 9).toInt()
        p2.addGauge(-c.element - 1)

        val c2 = Ref.IntRef()
        c2.element = 1
        val counter = CloudDodgeCounter(c2, c, p1, p2)

        room.putStat(p1, p2, CloudDodgeStat(counter))
    }
    fun s156(p1: Npc, p2: Npc, ctx: CastContext){
        room.putView(p1, p2, ctx.castPrefix
                +"\$N握紧手中的\$w，真气外放，对着\$n连出两剑！"
        )
        val buff = room.makeBuff(156, 1, "灭绝之刃")
        // For example, skills 2 and 172 at 200 and 100 give 50 + 300 / 10 = 80.
        buff.setOnGetAttrFilter(9, AnnihilationFilter(50 + (p1.getSkill(2) + p1.getSkill(172)) / 10))
        buff.setTo(p1, 3)

        val c = Ref.IntRef()
        c.element = 1
        val counter = AnnihilationCounter(c, p1, p2)

        room.putStat(p1, p2, AnnihilationStat(counter))
    }
    fun s157(p1: Npc, p2: Npc, ctx: CastContext){
        room.putView(p1, p2, ctx.castPrefix
                +"\$N气运丹田，默念咒语，顿时脚下生风，踏空而行！"
        )
        val buff = room.makeBuff(157, 1, "凌空换气")
        // For example, skills 7 and 159 at 100 and 50 give 150 * 20 = 3000.
        buff.setOnGetAttrFilter(23, EmptyStepFilter((p1.getSkill(7) + p1.getSkill(159)) * 20))
        buff.setTo(p1, 9)
    }
    fun s158(p1: Npc, p2: Npc, ctx: CastContext){
        room.putView(p1, p2, ctx.castPrefix
                +"\$N运转九阳真气，顿时在周身凝聚出真气护罩，闪闪发光！"
        )
        // Item 562 raises both the base shield and the skill factor
        val shield = if (p1.equips(562)) {
            // With skills 0 and 160 summing to 200, this gives 1450; without item 562, the shield
            // is 250 + 500 = 750. toInt() drops the fraction.
            750.0 + 3.5 * (p1.getSkill(0) + p1.getSkill(160))
        } else {
            250.0 + 2.5 * (p1.getSkill(0) + p1.getSkill(160))
        }
        BuffSpecial.addShield(p1, shield.toInt())
    }
}
