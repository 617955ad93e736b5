/*
 * Scripts fight effects for pairs of Npc fighters through the shared room. prepare reads p1's
 * chenghao id and skill 192 and attaches hidden, long-lived buffs to one or both fighters. Each
 * cast handler takes caster p1, target p2 and a CastContext. Most handlers first show text with
 * room.putView and ctx.castPrefix. They then either build buffs with room.makeBuff and finish each
 * with setTo(fighter, rounds), or pass a callback object to room.putStat; multi-hit casts create a
 * fresh Ref.IntRef counter on every call and share it with those objects. The u methods are
 * Boolean checks; those for the animal forms and the formations match the buff ids that the forms
 * and formations clear on each other with setBuff(id, 0).
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.purgeNpcBuffs
import cyridex.gmud.exv2.battle.Buff
import cyridex.gmud.exv2.battle.proc.expand.BuffSpecial
import cyridex.gmud.exv2.battle.proc.expand.CastContext
import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.js.JsRoom
import kotlin.jvm.internal.Ref

/**
 * The object holds no state except room, so anything carried between calls lives in room, in the
 * Npc objects or in the buffs and callbacks the handlers attach.
 */
object BattleScript {

    /**
     * Read once, when the object is first initialised; if the package-level room is later
     * replaced, this field still refers to the earlier instance.
     */
    val room: JsRoom = cyridex.gmud.exv2.expand2.ktscript.room

    // Attaches the buffs that come with p1's title and skills to both fighters.
    fun prepare(p1: Npc, p2: Npc) {
        // The title checks are separate ifs rather than else-ifs, but the ids are all distinct, so
        // at most one title branch runs; the skill-192 buff after them is added on its own.
        val id = p1.chenghao.id
        if (id == 394) {
            // The buff id is 10000 plus the title id here and for the first buff of most branches
            // below.
            val b = room.makeBuff(10394, 0, "唐门精英")
            // 0.12f * 4.0f is 0.48, so an attr 19 value of 250 comes out as (0.48 × 250).toInt() =
            // 120; for an input of 0 the guard returns 0, which the product would also give.
            b.setOnGetAttrFilter(19, { v -> if (v == 0) 0 else (0.12f * 4.0f * v).toInt() })
            // Fixed priority plus setVisible(false) is the pattern most title buffs repeat before
            // setTo.
            b.setPriority(Buff.PRIORITY_FIXED)
            b.setVisible(false)
            // 9999 rounds, against 3 for the short title effects of 475, 476 and 584.
            b.setTo(p2, 9999)
        }
        if (id == 406) {
            val b = room.makeBuff(10406, 0, "九阴宗师")
            // Attr 19 scaled to 2.4%: 1000 gives 24, and anything under 42 truncates to 0.
            b.setOnGetAttrFilter(19, { v -> if (v == 0) 0 else (0.024f * v).toInt() })
            b.setPriority(Buff.PRIORITY_FIXED)
            b.setVisible(false)
            b.setTo(p2, 9999)
        }
        if (id == 436) {
            val b = room.makeBuff(10436, 0, "唯我独尊")
            // Attr 19 scaled to 2%: 1000 gives 20.
            b.setOnGetAttrFilter(19, { v -> if (v == 0) 0 else (0.02f * v).toInt() })
            b.setPriority(Buff.PRIORITY_FIXED)
            b.setVisible(false)
            b.setTo(p2, 9999)
        }
        if (id == 455) {
            val b = room.makeBuff(10455, 0, "能工巧匠")
            // Attr 19 scaled to 1%: 1000 gives 10, and values under 100 give 0.
            b.setOnGetAttrFilter(19, { v -> if (v == 0) 0 else (0.01f * v).toInt() })
            b.setPriority(Buff.PRIORITY_FIXED)
            b.setVisible(false)
            b.setTo(p2, 9999)
        }
        if (id == 458) {
            val b = room.makeBuff(10458, 0, "岿然不动")
            // Same 2.4% factor as title 406, under its own buff id.
            b.setOnGetAttrFilter(19, { v -> if (v == 0) 0 else (0.024f * v).toInt() })
            b.setPriority(Buff.PRIORITY_FIXED)
            b.setVisible(false)
            b.setTo(p2, 9999)
        }
        if (id == 461) {
            val b = room.makeBuff(10461, 0, "目空一切")
            // Same 1% factor as title 455.
            b.setOnGetAttrFilter(19, { v -> if (v == 0) 0 else (0.01f * v).toInt() })
            b.setPriority(Buff.PRIORITY_FIXED)
            b.setVisible(false)
            b.setTo(p2, 9999)
        }
        if (id == 474) {
            // No buff here: p2.transfixed is set directly to three more than p2.dz at the moment
            // prepare runs.
            p2.transfixed = p2.dz + 3
        }
        if (id == 475) {
            // The second argument is -1 here, where the hidden title buffs pass 0, and the buff
            // lasts 3 rounds.
            val b = room.makeBuff(10475, -1, "佛法无边")
            // banStunt(true) is this buff's only effect; there is no attribute filter.
            b.banStunt(true)
            b.setTo(p2, 3)
        }
        if (id == 476) {
            // The purge runs before buff 10476 is created, so it cannot remove the buff made on
            // the next line.
            p1.purgeNpcBuffs(-1, Buff.PRIORITY_PURGE_LOW)
            val b = room.makeBuff(10476, 1, "天下无敌")
            // The set-buff hook returns 0 for every pair of arguments it receives.
            b.onSetBuff({ _, _ -> 0 })

            // Goes on p1 itself for 3 rounds, unlike most title branches, which target p2.
            b.setTo(p1, 3)
        }
        if (id == 509) {
            val b = room.makeBuff(10509, 0, "心如死灰")
            // Attr 19 scaled to 0.6%: 1000 gives 6.
            b.setOnGetAttrFilter(19, { v -> if (v == 0) 0 else (0.006f * v).toInt() })
            b.setPriority(Buff.PRIORITY_FIXED)
            b.setVisible(false)
            b.setTo(p2, 9999)
        }
        if (id == 513) {
            val b = room.makeBuff(10513, 0, "孤身影只")
            // Same 1% factor as titles 455 and 461.
            b.setOnGetAttrFilter(19, { v -> if (v == 0) 0 else (0.01f * v).toInt() })
            b.setPriority(Buff.PRIORITY_FIXED)
            b.setVisible(false)
            b.setTo(p2, 9999)
        }
        if (id == 518) {
            val b = room.makeBuff(10518, 0, "捕风捉影")
            // Attr 19 scaled to 1.8%: 1000 gives 18.
            b.setOnGetAttrFilter(19, { v -> if (v == 0) 0 else (0.018f * v).toInt() })
            b.setPriority(Buff.PRIORITY_FIXED)
            b.setVisible(false)
            b.setTo(p2, 9999)
        }
        if (id == 520) {
            val b = room.makeBuff(10520, 0, "血流成河")
            // Attr 19 scaled to 1.2%: 1000 gives 12.
            b.setOnGetAttrFilter(19, { v -> if (v == 0) 0 else (0.012f * v).toInt() })
            b.setPriority(Buff.PRIORITY_FIXED)
            b.setVisible(false)
            b.setTo(p2, 9999)
        }
        if (id == 563) {
            val b = room.makeBuff(10563, 0, "江湖新星")
            // This filter raises attr 23 instead of shrinking it: (v × 1.05).toInt(), so 2000
            // becomes 2100; no zero guard is needed because 0 × 1.05 is 0.
            b.setOnGetAttrFilter(23, { v -> (v * (1 + 0.050f)).toInt() })
            b.setPriority(Buff.PRIORITY_FIXED)
            b.setVisible(false)
            b.setTo(p2, 9999)
        }
        if (id == 565) {
            val b = room.makeBuff(10565, 0, "无尽宿命")
            // Same 1% factor as title 513.
            b.setOnGetAttrFilter(19, { v -> if (v == 0) 0 else (0.01f * v).toInt() })
            b.setPriority(Buff.PRIORITY_FIXED)
            b.setVisible(false)
            b.setTo(p2, 9999)
        }
        if (id == 566) {
            val b = room.makeBuff(10566, 0, "固若金汤")
            // Attr 19 scaled to 0.6%: 500 gives 3.
            b.setOnGetAttrFilter(19, { v -> if (v == 0) 0 else (0.006f * v).toInt() })
            b.setPriority(Buff.PRIORITY_FIXED)
            b.setVisible(false)
            b.setTo(p2, 9999)
        }
        if (id == 573) {
            val b = room.makeBuff(10573, 0, "浴血奋战")
            // Attr 19 scaled to 0.5%: 500 gives 2.5, truncated to 2.
            b.setOnGetAttrFilter(19, { v -> if (v == 0) 0 else (0.005f * v).toInt() })
            b.setPriority(Buff.PRIORITY_FIXED)
            b.setVisible(false)
            b.setTo(p2, 9999)
        }
        if (id == 578) {
            val b = room.makeBuff(10578, 0, "背水一战")
            // Attr 23 raised by 7%: 1000 becomes 1070.
            b.setOnGetAttrFilter(23, { v -> (v * (1 + 0.070f)).toInt() })
            b.setPriority(Buff.PRIORITY_FIXED)
            b.setVisible(false)
            b.setTo(p2, 9999)

            // This buff shares its display name with the one above but has its own id and goes on
            // p1, not p2. At every round start it fills p1's sp up to its hp.
            val bb = room.makeBuff(10577, 0, "背水一战")
            // The closure captures p1 itself, so each time it fires it reads p1's hp as it stands
            // at that moment.
            bb.setOnRoundStartTrigger {
                p1.rec(p1.hp)
            }
            bb.setPriority(Buff.PRIORITY_FIXED)
            bb.setVisible(false)
            // The p1-side buff also lasts 9999 rounds; its id 10577 is not 10000 plus the title
            // id.
            bb.setTo(p1, 9999)
        }
        if (id == 579) {
            val b = room.makeBuff(10579, 0, "娱乐第一")
            // Attr 23 raised by 9%: 1000 becomes 1090.
            b.setOnGetAttrFilter(23, { v -> (v * (1 + 0.090f)).toInt() })
            b.setPriority(Buff.PRIORITY_FIXED)
            b.setVisible(false)
            b.setTo(p2, 9999)

            // Same pair of buffs as title 578, with 9% on attr 23 and buff id 10580 for the p1
            // side.
            val bb = room.makeBuff(10580, 0, "娱乐第一")
            bb.setOnRoundStartTrigger {
                p1.rec(p1.hp)
            }
            bb.setPriority(Buff.PRIORITY_FIXED)
            bb.setVisible(false)
            bb.setTo(p1, 9999)
        }
        if (id == 584) {
            // Disarm on the target at high priority for 3 rounds; s98 clears this same id on its
            // caster with setBuff(10584, 0).
            val b = room.makeBuff(10584, -1, "刀剑英雄缴械")
            b.disarm(true)
            b.setPriority(Buff.PRIORITY_HIGH)
            b.setTo(p2, 3)
        }
        if (id == 594) {
            val b = room.makeBuff(10594, 0, "倚天屠龙")
            // Same 7% raise on attr 23 as title 578.
            b.setOnGetAttrFilter(23, { v -> (v * (1 + 0.070f)).toInt() })
            b.setPriority(Buff.PRIORITY_FIXED)
            b.setVisible(false)
            b.setTo(p2, 9999)

            // The p1-side buff of this pair uses id 10593, one below the p2-side id.
            val bb = room.makeBuff(10593, 0, "倚天屠龙")
            bb.setOnRoundStartTrigger {
                p1.rec(p1.hp)
            }
            bb.setPriority(Buff.PRIORITY_FIXED)
            bb.setVisible(false)
            bb.setTo(p1, 9999)
        }

        // Checked apart from the title ids, so a fighter can get both a title buff and this one.
        val its = p1.getSkill(192)
        if (its > 0) { // 192 御龙诀 20192 御龙诀
            // Buff id 20192 is 20000 plus the skill id.
            val its_buff = room.makeBuff(20192, 0, "御龙诀")
            its_buff.setPriority(Buff.PRIORITY_FIXED)
            its_buff.setVisible(false)

            // Each round start tops hp up to its maximum and fills sp up to hp.
            its_buff.setOnRoundStartTrigger {
                // 开始就满血
                p1.cure(p1.getAttr(10) - p1.hp)
                // Runs after cure, so rec gets hp as it stands after the cure; with attr 10 = 3000
                // and hp = 1800, cure is asked for 1200, and rec then reads the new hp.
                p1.rec(p1.hp)
            }
            // Set on p1 for 9999 rounds; the trigger reads p1's attr 10 and hp fresh each time it
            // fires.
            its_buff.setTo(p1, 9999)
        }
    }

    /**
     * The stat lambda works on the fighter putStat passes in as p, and op goes unused. With exp +
     * ads = 8640 it returns (9000 × 0.361 / 900).toInt() = 3; a total of 2133 or less gives 0.
     */
    fun s0(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "突然\$N双手左右连划，一个圆圈已将\$n套住，太极拳的震字诀随即使出！")
        room.putStat(p1, p2) { p, op ->
            val ap = p.exp + p.ads
            ((360 + ap) * 0.361f / 900f).toInt()
        }
    }

    /**
     * (430 + ap) × 0.26 / 900: ap = 8570 gives 2.6, truncated to 2, and ap of 3031 or less gives
     * 0.
     */
    fun s1(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "\$N右脚实，左脚虚，运起挤字诀，粘连粘随，右掌翻出已搭住\$n左手！")
        room.putStat(p1, p2) { p, op ->

            val ap = p.exp + p.ads
            ((430 + ap) * 0.260f / 900f).toInt()
        }
    }

    fun s2(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "「太极阴阳少人修，吞吐开合问刚柔」，这阴阳决使用时刚柔并济，委时变幻莫测！")
        // YinShouCast is built fresh on each cast with both fighters.
        room.putStat(p1, p2, YinShouCast(p1, p2))
    }

    fun s3(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "\$N将一个个太极圆圈发出，以四两之微力，拨动\$n的千斤巨力！")
        // BattleScriptS3_1 is passed as it stands; nothing is built per cast, so it gets no
        // reference to either fighter from here.
        room.putStat(p1, p2, BattleScriptS3_1)
    }

    fun s5(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "\$N手中剑不断划圈，剑光圈一个未消另一个再生，这光圈剑阵一出，真是守御滴水不漏！")
        // The 9-round self buff carries an hp-attr bonus, an attr 19 filter and an expiry callback
        // that keeps both fighters.
        val buff = room.makeBuff(5, 1, "连字诀")
        val f = 125.0
        // Computed as a Double: skills 120 and 80 give 200 × 0.75 + 125 = 275.0.
        val amount = (p1.getSkill(2) + p1.getSkill(30)) * 0.75 + f
        // The attr 10 filter gets the Double before any truncation, while the heal below
        // truncates.
        buff.setOnGetAttrFilter(10, BattleScriptS5Lambda1(amount))
        buff.setOnGetAttrFilter(19, BattleScriptS5Lambda2)

        // The expiry callback holds both fighters, so it can act on p2 after the buff on p1 runs
        // out.
        buff.onExpire(BattleScriptS5Lambda3(p1, p2))
        buff.setTo(p1, 9)
        // cure and rec recompute the same sum instead of reusing amount; toInt rounds toward zero,
        // so 275.75 heals 275.
        p1.cure(((p1.getSkill(2) + p1.getSkill(30)) * 0.75 + f).toInt())
        // Same value as the line above, with the terms in a different order.
        p1.rec((f + (p1.getSkill(2) + p1.getSkill(30)) * 0.75).toInt())
    }

    fun s6(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "\$N剑尖斜指，使出太极剑绝学三环套月，连环三招直向\$n攻来！")
        // The counter is declared inside s6, so each cast starts again at 1/3.
        val c = Ref.IntRef()
        c.element = 1
        // The attack object holds c and the wrapper holds the attack object, so what putStat
        // receives shares the same IntRef.
        room.putStat(p1, p2, BattleScriptS6Wrapper(BattleScriptS6Attack(c, p1, p2)))
    }

    fun s9(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "\$N使出绝技神倒鬼跌三连环，一揪一抓一拌接连三招，据说神仙也要摔个跟头！")
        // Only p1 is passed to the effect object, not the target.
        room.putStat(p1, p2, BattleScriptS9Effect1(p1))
    }

    fun s8(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "\$N长啸一声，使出雪山神技雪花六出，依照雪花六角之型，一瞬间向\$n刺出数剑！")
        // Item 411 adds a 5-round high-priority buff on p1 that scales attr 13 to 8% (400 becomes
        // 32); without the item only the hits happen.
        if (p1.equips(411)) {
            val buff = room.makeBuff(8, 1, "雪花六出")
            buff.setOnGetAttrFilter(13, { v -> if (v == 0) 0 else (0.08f * v).toInt() })

            buff.setPriority(Buff.PRIORITY_HIGH)
            buff.setTo(p1, 5)
        }

        // Same counter as s6; SnowFlowerAttack sets how many hits follow.
        val c = Ref.IntRef()
        c.element = 1

        // Set before putStat is called, so p1.transfixed already stands three past p1.dz when the
        // stat object is handed over.
        p1.transfixed = p1.dz + 3

        room.putStat(p1, p2, SnowFlowerRelay(SnowFlowerAttack(c, p1, p2)))
    }

    fun s7(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(
            p1, p2, ctx.castPrefix + "\$N运足内力，长啸一声，将手中\$w向\$n猛掷过来，去势急劲，当真快若闪电！"
        )
        // The action object keeps both fighters.
        room.putStat(p1, p2, BattleScriptS7_1(p1, p2))
    }

    fun s16(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(
            p1, p2, ctx.castPrefix + "\$N刀指苍穹蓄势发力，忽地使出旋风三连斩绝技，身形如风连续劈出三刀！"
        )

        // Same counter as s6. Each cast starts again at 1.
        val c = Ref.IntRef()
        c.element = 1
        // The counter goes into Script16Action, which is wrapped again before putStat.
        room.putStat(p1, p2, BattleScriptS16Func(Script16Action(c, p1, p2)))
    }

    fun s17(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(
            p1, p2, ctx.castPrefix + "\$N反手握刀纵声长啸，霎时间天地为之变色，这一刀之势虽然平平，却威力惊人！"
        )

        // BattleScriptS17Part1 is built with both fighters; this handler creates no buff.
        room.putStat(p1, p2, BattleScriptS17Part1(p1, p2))
    }

    fun s19(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(
            p1, p2, ctx.castPrefix + "\$N合眼默诵红莲教义：去残除恶，唯我光明！忽地睁开双眼，似乎增加了战斗力！"
        )
        val buff = room.makeBuff(19, 1, "红莲出世")
        // Integer division: skills 150 and 150 give 300 / 5 + 10 = 70.
        val jl = (p1.getSkill(0) + p1.getSkill(25)) / 5 + 10
        // Scales attr 6 by 1 + jl/100: with jl = 70, a value of 200 becomes 340.
        buff.setOnGetAttrFilter(6, { v -> (v * (1 + jl * 0.01f)).toInt() })
        // The buff has no expiry hook; it simply lasts 9 rounds on p1.
        buff.setTo(p1, 9)
    }



    /**
     * Expression body over room.run: inside the block putView and makeBuff resolve to room's
     * members, the same calls the earlier handlers write as room.putView.
     */
    fun s20(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N深吸一口气，全身真气流转，" +
            "周身竟隐隐发出一片如冰雪般的晶莹之色！")
        val buff = makeBuff(20, 1, "冰心诀")
        val atkHit = p1.getSkill(0) + p1.getSkill(36)
        // Skills 150 and 250 give 400 / 5 + 10 = 90, passed to AddOffset20 for attr 5.
        val bonusHit = (atkHit / 5 + 10)
        buff.setOnGetAttrFilter(5, AddOffset20(bonusHit))

        // IceHeartFinish keeps ctx as well as both fighters, unlike the other expiry callbacks in
        // this object.
        buff.onExpire(IceHeartFinish(p1, p2, ctx))
        buff.setTo(p1, 9)
    }

    fun s22(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N双手连挥，一掌击在地上，腾的一声" +
            "爆起一阵烟幕，\$n眼前顿时一片昏暗！")
        // Only the target goes into SmokeCast.
        putStat(p1, p2, SmokeCast(p2))
    }

    fun s26(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N昂首而立，「啊呜」一声，发出如恶虎一般的啸声，" +
            "声音凄厉，夺人心魄！")
        putStat(p1, p2, BattleScriptS26_1)
    }

    fun s34(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N手中\$w化作一团光影，猛点\$n周身要穴！")
        // The stat object is bound to the target alone.
        putStat(p1, p2, BattleScriptS34_1(p2))
    }

    fun s35(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N大喝一声，身体变得模糊起来，" +
            "似乎有一种黑白光影围绕周身！")
        val buff = makeBuff(35, 1, "天地之正")
        val spirit = p1.getSkill(7) + p1.getSkill(65)
        // Skills 7 and 65 summing to 240 give 240 / 5 + 10 = 58, passed to the attr 7 filter.
        val bonus = (spirit / 5 + 10)
        buff.setOnGetAttrFilter(7, BattleScriptS35_1(bonus))
        buff.setTo(p1, 9)
    }

    fun s50(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N将内力传导到武器之上，放出一道剑气" +
            "袭向\$n，并释放出强大的震击！")
        // The effect object keeps both fighters.
        putStat(p1, p2, BattleScriptS50Lambda1(p1, p2))
    }

    fun s51(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N默念咒语，以剑划地，疾冲向\$n连出三招！")
        // Applied right away at cast time, before the combo object reaches putStat.
        p2.addMovementGauge(-1.0)
        // counts the hits of the combo
        val s = Ref.IntRef()
        s.element = 1
        // BattleScriptS51Lambda1 holds s and both fighters; BattleScriptS51Lambda2 wraps it for
        // putStat.
        putStat(p1, p2, BattleScriptS51Lambda2(BattleScriptS51Lambda1(s, p1, p2)))
    }

    fun s52(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N暗蓄内力，释放出天罡之气笼罩全身，" +
            "似乎增加了攻击力！")
        val buff = makeBuff(52, 1, "天罡战气")
        // Skills 0 and 78 summing to 300 give 70 for the attr 4 filter.
        val bonus = (p1.getSkill(0) + p1.getSkill(78)) / 5 + 10
        buff.setOnGetAttrFilter(4, BattleScriptS52Lambda1(bonus))
        buff.setTo(p1, 9)
    }

    fun s53(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N高举\$w，幻化出无数灵蛇向\$n冲去！")
        // BattleScriptS53Lambda1 is passed as it stands, with no fighter bound here.
        putStat(p1, p2, BattleScriptS53Lambda1)
    }

    fun s54(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N手掌温度骤降，用尽全身力气拍向\$n！")
        // The stat object gets only the target.
        putStat(p1, p2, BattleScriptS54Lambda1(p2))
    }

    fun s55(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N体内爆发骇人力量，召唤数把巨剑,直指\$n，刚劲之力，震煞宇宙！")
        // The action object gets only the caster.
        putStat(p1, p2, BattleScriptS55Action(p1))
    }

    fun s81(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N召唤幽冥烈马，彰显帝王之势。" +
            "投掷枪身，袭向\$n，毁天灭地，震煞六界！")
        // DemonAuraDrain is built with both fighters.
        putStat(p1, p2, DemonAuraDrain(p1, p2))
    }

    fun s56(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N默念咒语，召唤元素之力冲向\$n！")
        // Bound to the caster alone, like s55's action.
        putStat(p1, p2, BattleScriptS56Action(p1))
    }

    fun s57(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N默念咒语,暗蓄内力,对\$n连出五招！")

        // Placed on p2 for 5 rounds at high priority before the combo, so its attr 5 filter is
        // already on the target when putStat is called.
        val b = makeBuff(57, -1, "分筋错骨")
        b.setOnGetAttrFilter(5, BattleScriptS57Filter)
        b.setPriority(Buff.PRIORITY_HIGH)
        b.setTo(p2, 5)

        // counts the hits of the combo
        val s = Ref.IntRef()
        s.element = 1
        // The attack object shares s with the combo; the wrapper is what putStat receives.
        putStat(p1, p2, BattleScriptS57Wrapper(BattleScriptS57Attack(s, p1, p2)))
    }

    fun s58(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N将洪荒之气灌输体内，顿时仙气萦绕！")
        // A 5-round self buff whose whole effect is the attr 3 filter.
        val b = makeBuff(58, 1, "仙风道骨")
        b.setOnGetAttrFilter(3, BattleScriptS58Filter)
        b.setPriority(Buff.PRIORITY_HIGH)
        b.setTo(p1, 5)
    }

    fun s59(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N凝神定气，划出一道血光袭向\$n！")
        // BattleScriptS59Effect is passed as it stands.
        putStat(p1, p2, BattleScriptS59Effect)
    }

    fun s29(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N聚气凝神，浑身力道集中在右手指尖，" +
            "大喝一声，点向\$n的要害！")
        // The effect object keeps only the caster.
        putStat(p1, p2, BattleScriptS29_1(p1))
    }

    fun s60(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N眼露凶光，发疯似的向\$n扑来！")
        // counts the hits of the combo
        val s = Ref.IntRef()
        s.element = 1
        // Same transfixed setting as s8, made before the combo object is handed to putStat.
        p1.transfixed = p1.dz + 3
        putStat(p1, p2, BattleScriptS60Wrapper(BattleScriptS60Attack(s, p1, p2)))
    }

    fun s62(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N聚气凝神,以迅雷不及掩耳之势向\$n连出两拳！")
        // counts the hits of the combo
        val s = Ref.IntRef()
        s.element = 1
        // Two wrapper layers again: BattleScriptS62_2 holds the counter and fighters,
        // BattleScriptS62_3 wraps it.
        putStat(p1, p2, BattleScriptS62_3(BattleScriptS62_2(s, p1, p2)))
    }

    fun s115(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        // s115, s116 and s117 show the same text and differ only in the action class passed to
        // putStat.
        putView(p1, p2, "${ctx.castPrefix}\$N将各种暗器装到机关弩中，全力射向\$n！")
        putStat(p1, p2, BattleScriptS115Action(p1, p2))
    }

    fun s116(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N将各种暗器装到机关弩中，全力射向\$n！")
        putStat(p1, p2, BattleScriptS116Action(p1, p2))
    }

    fun s117(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N将各种暗器装到机关弩中，全力射向\$n！")
        putStat(p1, p2, BattleScriptS117Action(p1, p2))
    }

    fun s63(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N凝神定气，默念咒语，顿时身体强悍了许多！")
        val buff = makeBuff(63, 1, "循脉引穴")
        // Divides by 10 rather than 5: skills 200 and 110 give 31 + 3 = 34.
        val bonus = (p1.getSkill(0) + p1.getSkill(91)) / 10 + 3
        // The 9-round self buff's only effect is the attr 3 filter fed by bonus.
        buff.setOnGetAttrFilter(3, BattleScriptS63_1(bonus))
        buff.setTo(p1, 9)
    }

    fun s64(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N默念咒语,忽然身影虚幻,连出两招直取\$n！")
        // Item 421 adds two 3-round buffs under the same name: id 64 on p1 and id 65 on p2, each
        // filtering attr 19 through an object bound to its own fighter.
        if (p1.equips(421)) {
            val buff = makeBuff(64, 1, "破极绝空")
            buff.setOnGetAttrFilter(19, BattleScriptS64_1(p1))
            buff.setPriority(Buff.PRIORITY_HIGH)
            buff.setTo(p1, 3)
            val buff4 = makeBuff(65, -1, "破极绝空")
            buff4.setOnGetAttrFilter(19, BattleScriptS64_2(p2))
            buff4.setPriority(Buff.PRIORITY_HIGH)
            buff4.setTo(p2, 3)
        }
        // counts the hits of the combo
        val s = Ref.IntRef()
        s.element = 1
        // The combo runs whether or not the item is equipped.
        putStat(p1, p2, BattleScriptS64_5(BattleScriptS64_4(s, p1, p2)))
    }

    fun s40(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N气运丹田，双拳紧握，向\$n猛烈袭来！")
        // counts the hits of the combo
        val s = Ref.IntRef()
        s.element = 1
        // The counter starts at 1 and is shared with the wrapped strike object.
        putStat(p1, p2, BattleScriptS40Lambda2(BattleScriptS40Lambda1(s, p1, p2)))
    }

    fun s65(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N双掌爆发出六阳之力，直逼\$n！")
        // BattleScriptS65_1 is passed as it stands.
        putStat(p1, p2, BattleScriptS65_1)
    }


    /**
     * Battle skill effects that place their text in the room and apply their
     * buffs and stat changes.
     */

    fun s66(p1: Npc, p2: Npc, ctx: CastContext) {
        // ${'$'} puts a literal dollar sign inside a Kotlin string template, so this yields the
        // same $N and $n markers the other handlers write as \$N.
        room.putView(p1, p2, ctx.castPrefix + "${'$'}N运转六阳之力，竟使${'$'}n的战意如冰雪般消融！")
        // No buff and no stat object: the whole effect is 12 off p2's gauge.
        p2.addGauge(-12)
    }

    fun s67(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "${'$'}N暗蓄内力，顿时战意暴增，竟一拳将${'$'}n的精神击垮！")
        // A symmetric swing of 3 gauge: the caster gains what the target loses.
        p1.addGauge(3)
        p2.addGauge(-3)
    }

    fun s68(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "${'$'}N凝神定气，将内力灌注双掌，全力拍向${'$'}n！")
        // BattleScriptS68_1 keeps both fighters.
        room.putStat(p1, p2, BattleScriptS68_1(p1, p2))
    }

    fun s69(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "${'$'}N凝神定气，借助风暴之势向${'$'}n砸去！")
        // BattleScriptS69_1 is passed as it stands.
        room.putStat(p1, p2, BattleScriptS69_1) }

    fun s70(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "${'$'}N默念咒语，将冻气灌注双掌，随即拍向${'$'}n！")
        // Script70Effect is built with both fighters.
        room.putStat(p1, p2, Script70Effect(p1, p2))
    }

    fun s71(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "${'$'}N默念「喜乐悲愁，尽归尘土」之教义，将大九天手九式合一，化作凌厉的一击向${'$'}n打去！")
        // Script71Effect is built with both fighters.
        room.putStat(p1, p2, Script71Effect(p1, p2))
    }

    fun s85(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "${'$'}N举起手中的${'$'}w，召唤出无数风刃向${'$'}n切去！")
        // Skill85Hit gets only the caster.
        room.putStat(p1, p2, Skill85Hit(p1))
    }

    fun s30(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "${'$'}N口中默念佛经，将手中${'$'}w绕了个弧，挂起一阵狂风，狠狠扫向${'$'}n的伤口！")
        // The effect object keeps both fighters.
        room.putStat(p1, p2, BattleScriptS30_1(p1, p2))
    }

    fun s74(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "${'$'}N挥舞手中的${'$'}w，扫出无数花叶袭向${'$'}n！")
        // Script74Effect gets only the caster.
        room.putStat(p1, p2, Script74Effect(p1))
    }

    fun s75(p1: Npc, p2: Npc, ctx: CastContext) {
        // The text for this cast is shown last, after the weapon and buff are set up.
        val weapon = room.genItem(324, 80)
        // Integer division truncates toward zero: pjLvl 60 gives 40 / 8 + 1 = 6, pjLvl 20 through
        // 27 give 1, and pjLvl 12 gives -1 + 1 = 0.
        weapon.randomUpdate((p1.pjLvl - 20) / 8 + 1)
        room.makeBuff(75, 1, "召唤圣剑").also {
            // The generated weapon goes into the buff with a second argument of 10, while the buff
            // itself lasts 9 rounds on p1.
            it.setWeaponOverride(weapon, 10)
            it.priority = Buff.PRIORITY_FIXED
        }.setTo(p1, 9)
        room.putView(p1, p2, ctx.castPrefix + "${'$'}N念动咒语，手中竟凭空出现一把圣剑！")
    }

    fun s77(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "${'$'}N将浑身力道集中在右手指尖，点向${'$'}n的要害！")
        room.putStat(p1, p2, Script77Effect(p1))
    }

    fun s107(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "${'$'}N兽性大发，向${'$'}n猛攻而来！")
        // Counts the strikes of the rampage; it is local, so the count starts again at 1 on every
        // cast and rises once each time the callback runs.
        val wave = Ref.IntRef()
        wave.element = 1
        // The lambda object holds wave and both fighters; the FuncRef wrapper is what putStat
        // receives.
        room.putStat(p1, p2, BattleScriptS107FuncRef(BattleScriptS107Lambda1(wave, p1, p2)))
    }

    fun s80(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "${'$'}N聚气凝神，长啸一声，召唤出无数鳄灵袭向${'$'}n，气势极其惊人！")
        // HitRoll is built with both fighters.
        room.putStat(p1, p2, HitRoll(p1, p2))
    }

    fun s78(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "${'$'}N暗运龙象般若功不二法门，周身云雾缭绕，低喝声中竟然化身为熊灵「阿克图瑞斯」！")
        val buff = room.makeBuff(78, 1, "熊之化身")
        val skillBonus = Ref.IntRef()
        // Integer sums of skills 104, 0 and 103: a total of 500 gives 100 for the attr 5 filter.
        skillBonus.element = (p1.getSkill(104) + p1.getSkill(0) + p1.getSkill(103)) / 5
        buff.setOnGetAttrFilter(5, Script78AddFirst(skillBonus))
        val smallBonus = Ref.IntRef()
        // The same total of 500 gives 500 / 25 + 20 = 40 for attr 3.
        smallBonus.element = (p1.getSkill(104) + p1.getSkill(0) + p1.getSkill(103)) / 25 + 20
        buff.setOnGetAttrFilter(3, Script78AddSecond(smallBonus))
        val hpBonus = Ref.IntRef()
        // A total of 500 gives 750 for the attr 10 filter, the same amount cure and rec use below.
        hpBonus.element = p1.getSkill(104) + p1.getSkill(0) + p1.getSkill(103) + 250
        buff.setOnGetAttrFilter(10, Script78AddThird(hpBonus))
        buff.setOnGetAttrFilter(19, Script78Plus25)
        // The expiry callback keeps both fighters.
        buff.onExpire(Script78Message(p1, p2))
        // Swaps the battle image while the buff is active, by file name.
        buff.battlePixmapOverride = "熊.png"
        buff.priority = Buff.PRIORITY_HIGH
        // Duration grows with skill 104: 200 gives 9 rounds, anything under 50 gives 5.
        buff.setTo(p1, p1.getSkill(104) / 50 + 5)
        // Heals the same 750 as hpBonus for a total of 500, computed again from the skills rather
        // than read from hpBonus.
        p1.cure(p1.getSkill(104) + p1.getSkill(0) + p1.getSkill(103) + 250)
        p1.rec(p1.getSkill(104) + p1.getSkill(0) + p1.getSkill(103) + 250)
        // The animal forms exclude each other
        p1.setBuff(72, 0)
        p1.setBuff(73, 0)
        p1.setBuff(79, 0)
    }

    fun s73(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "${'$'}N长啸一声，顿时狼性大发，刹那之间竟然变身为天狼「卡洛玛」！")
        val buff = room.makeBuff(73, 1, "狼之化身")
        val skillBonus = Ref.IntRef()
        // Same bonus arithmetic as s78, applied to attrs 4 and 0.
        skillBonus.element = (p1.getSkill(104) + p1.getSkill(0) + p1.getSkill(103)) / 5
        buff.setOnGetAttrFilter(4, Script73AddFirst(skillBonus))
        val smallBonus = Ref.IntRef()
        smallBonus.element = (p1.getSkill(104) + p1.getSkill(0) + p1.getSkill(103)) / 25 + 20
        buff.setOnGetAttrFilter(0, Script73AddSecond(smallBonus))
        // Flat filters on attrs 12 and 17 take the place of s78's attr 10 and 19 bonuses; this
        // form heals nothing on cast.
        buff.setOnGetAttrFilter(12, Script73Plus25)
        buff.setOnGetAttrFilter(17, Script73Plus25B)
        buff.onExpire(Script73Message(p1, p2))
        buff.battlePixmapOverride = "狼.png"
        buff.priority = Buff.PRIORITY_HIGH
        buff.setTo(p1, p1.getSkill(104) / 50 + 5)
        // Clears 72, 78 and 79, the three forms other than its own 73.
        p1.setBuff(72, 0)
        p1.setBuff(78, 0)
        p1.setBuff(79, 0)
    }

    fun s79(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "${'$'}N双目紧闭，渐渐散发出浓烈的自然气息，不一会便化作鹿魂「布尔维克」！")
        val buff = room.makeBuff(79, 1, "鹿之化身")
        val skillBonus = Ref.IntRef()
        skillBonus.element = (p1.getSkill(104) + p1.getSkill(0) + p1.getSkill(103)) / 5
        // Same bonus arithmetic as s78, applied to attrs 6 and 2.
        buff.setOnGetAttrFilter(6, Script79AddFirst(skillBonus))
        val smallBonus = Ref.IntRef()
        smallBonus.element = (p1.getSkill(104) + p1.getSkill(0) + p1.getSkill(103)) / 25 + 20
        buff.setOnGetAttrFilter(2, Script79AddSecond(smallBonus))
        buff.setOnGetAttrFilter(13, Script79Plus25)
        // The attr 18 filter returns its input unchanged.
        buff.setOnGetAttrFilter(18) { it }
        // The expiry callback is NatureRecoverView, built with both fighters.
        buff.onExpire(NatureRecoverView(p1, p2))
        buff.battlePixmapOverride = "鹿.png"
        buff.priority = Buff.PRIORITY_HIGH
        buff.setTo(p1, p1.getSkill(104) / 50 + 5)
        // Clears 72, 73 and 78, the forms other than 79.
        p1.setBuff(72, 0)
        p1.setBuff(73, 0)
        p1.setBuff(78, 0)
    }

    fun s72(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "${'$'}N略一提气，运起龙象般若功，手作飞鹰状，足不沾地，双手越舞越快，逐渐幻作神鹰「班萨罗斯」！")
        val buff = room.makeBuff(72, 1, "鹰之化身")
        val skillBonus = Ref.IntRef()
        skillBonus.element = (p1.getSkill(104) + p1.getSkill(0) + p1.getSkill(103)) / 5
        // Same bonus arithmetic as s78, applied to attrs 7 and 1.
        buff.setOnGetAttrFilter(7, Script72AddFirst(skillBonus))
        val smallBonus = Ref.IntRef()
        smallBonus.element = (p1.getSkill(104) + p1.getSkill(0) + p1.getSkill(103)) / 25 + 20
        buff.setOnGetAttrFilter(1, Script72AddSecond(smallBonus))
        // Attrs 20 and 21 get their own filter objects.
        buff.setOnGetAttrFilter(20, Script72Minus25)
        buff.setOnGetAttrFilter(21, Script72Minus25B)
        buff.onExpire(Script72Message(p1, p2))
        buff.battlePixmapOverride = "鹰.png"
        buff.priority = Buff.PRIORITY_HIGH
        buff.setTo(p1, p1.getSkill(104) / 50 + 5)
        // Clears 73, 78 and 79, the forms other than 72.
        p1.setBuff(73, 0)
        p1.setBuff(78, 0)
        p1.setBuff(79, 0)
    }

    fun s82(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "${'$'}N默念咒语，召唤电芒袭向${'$'}n！")
        // ThunderSiphon gets only the caster.
        room.putStat(p1, p2, ThunderSiphon(p1))
    }

    fun s83(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "${'$'}N默念咒语，操纵数道天雷对${'$'}n进行恐怖的攻击！")
        // ParalyzeStrike gets only the caster.
        room.putStat(p1, p2, ParalyzeStrike(p1))
    }

    fun s84(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "${'$'}N默念咒语，创造出雷神结界将${'$'}n和自己笼罩！")
        // BuffSurge gets only the caster, although the text covers both fighters.
        room.putStat(p1, p2, BuffSurge(p1))
    }

    fun s86(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "${'$'}N默念咒语，顿时周身被春风笼罩，仿佛获得了风神的祝福！")
        val buff = room.makeBuff(86, 1, "如沐春风")
        // One bonus feeds both filters: skills 5 and 116 summing to 300 give 60 on attr 4 and on
        // attr 6.
        val bonus = (p1.getSkill(5) + p1.getSkill(116)) / 5
        buff.setOnGetAttrFilter(4, Skill86Plus1(bonus))
        buff.setOnGetAttrFilter(6, Skill86Plus2(bonus))
        // 5 rounds, shorter than the 9 of most self buffs here.
        buff.setTo(p1, 5)
        // Half of attr 10, truncated: 3001 gives 1500 for both cure and rec.
        p1.cure((p1.getAttr(10) * 0.5).toInt())
        p1.rec((p1.getAttr(10) * 0.5).toInt())
    }

    fun s87(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "${'$'}N将手中的${'$'}w高高举起，仿佛得到了风神的庇护，召唤出风神结界将${'$'}n笼罩！")
        // Skill87Hit gets only the caster.
        room.putStat(p1, p2, Skill87Hit(p1))
    }




    fun s88(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2,
                ctx.castPrefix
                + "\$N\u5c06\u624b\u4e2d\u7684\$w\u8f7b\u8f7b\u4e00\u4e3e\uff0c\u64cd\u7eb5\u72c2\u6c99\u5411\$n\u88ad\u53bb\uff01")
        // Skill88Hit keeps both fighters.
        room.putStat(p1, p2, Skill88Hit(p1, p2))
    }

    fun s89(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2,
                ctx.castPrefix
                + "\$N\u9ed8\u5ff5\u5492\u8bed\uff0c\u501f\u52a9\u5c71\u795e\u4e4b\u529b\uff0c\u7adf\u7136\u53ec\u5524\u51fa\u4e86\u6cf0\u5c71\u5411\$n\u7838\u53bb\uff01")
        // Skill89Hit keeps both fighters.
        room.putStat(p1, p2, Skill89Hit(p1, p2))
    }

    fun s90(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2,
                ctx.castPrefix
                + "\$N\u9ed8\u5ff5\u5492\u8bed\uff0c\u521b\u9020\u51fa\u5c71\u795e\u7ed3\u754c\u5c06\u81ea\u5df1\u7b3c\u7f69\uff0c\u4eff\u4f5b\u83b7\u5f97\u4e86\u5c71\u795e\u7684\u795d\u798f\uff01")
        val buff = room.makeBuff(90, 1, "\u627f\u5929\u8f7d\u7269")
        // One value feeds all four filters: skills 5 and 117 summing to 250 give 25 for attrs 0,
        // 1, 2 and 3.
        val i = (p1.getSkill(5) + p1.getSkill(117)) / 10
        buff.setOnGetAttrFilter(0, BattleScriptS90Offset1(i))
        buff.setOnGetAttrFilter(1, BattleScriptS90Offset2(i))
        buff.setOnGetAttrFilter(2, BattleScriptS90Offset3(i))
        buff.setOnGetAttrFilter(3, BattleScriptS90Offset4(i))
        buff.setTo(p1, 9)
    }

    fun s91(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2,
                ctx.castPrefix
                + "\$N\u9ad8\u4e3e\u624b\u4e2d\u7684\$w\uff0c\u64cd\u7eb5\u51bb\u6c14\u653b\u51fb\$n\uff01")
        // The effect object keeps both fighters.
        room.putStat(p1, p2, BattleScriptS91Effect1(p1, p2))
    }

    fun s92(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2,
                ctx.castPrefix
                + "\$N\u9ed8\u5ff5\u5492\u8bed\uff0c\u53ec\u5524\u7384\u51b0\u5411\$n\u98de\u53bb\uff01")
        // The effect object gets only the caster.
        room.putStat(p1, p2, BattleScriptS92Effect1(p1))
    }

    fun s93(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2,
                ctx.castPrefix
                + "\$N\u9ed8\u5ff5\u5492\u8bed\uff0c\u7adf\u7136\u521b\u9020\u51fa\u4e86\u96ea\u5996\u7ed3\u754c\uff0c\u4eff\u4f5b\u83b7\u5f97\u4e86\u96ea\u5996\u7684\u795d\u798f\uff01")
        val buff = room.makeBuff(93, 1, "\u4e94\u6c14\u8fde\u6ce2")
        // Skills 5 and 118 summing to 250 give 50 for attrs 5 and 7.
        val i = (p1.getSkill(5) + p1.getSkill(118)) / 5
        buff.setOnGetAttrFilter(5, BattleScriptS93Offset1(i))
        buff.setOnGetAttrFilter(7, BattleScriptS93Offset2(i))
        buff.setTo(p1, 5)
        // A quarter of attr 11, truncated: 2002 adds 500 fp.
        p1.addFp((p1.getAttr(11) * 0.25).toInt())
    }

    fun s94(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2,
                ctx.castPrefix
                + "\$N\u9ed8\u5ff5\u5492\u8bed\uff0c\u9ad8\u4e3e\$w\uff0c\u64cd\u7eb5\u70c8\u7130\u70e7\u5411\$n\uff01")
        // BattleScriptS94Effect1 keeps both fighters.
        room.putStat(p1, p2, BattleScriptS94Effect1(p1, p2))
    }

    fun s95(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2,
                ctx.castPrefix
                + "\$N\u9ed8\u5ff5\u5492\u8bed\uff0c\u53ec\u5524\u9635\u9635\u706b\u7130\u96e8\u88ad\u5411\$n\uff01")
        // BattleScriptS95Effect1 keeps both fighters.
        room.putStat(p1, p2, BattleScriptS95Effect1(p1, p2))
    }

    fun s96(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2,
                ctx.castPrefix
                + "\$N\u9ed8\u5ff5\u5492\u8bed\uff0c\u5c06\$n\u9677\u5165\u706b\u795e\u7ed3\u754c\u4e4b\u4e2d\uff01")
        // Bound to the caster alone.
        room.putStat(p1, p2, BattleScriptS96Lambda1(p1))
    }

    fun s97(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2,
                ctx.castPrefix
                + "\$N\u51dd\u795e\u5b9a\u6c14\uff0c\u9ed8\u5ff5\u5492\u8bed\uff0c\u5f80\$n\u8eab\u4e0a\u8d34\u4e86\u6570\u5f20\u7075\u7b26\uff0c\u968f\u5373\u731b\u653b\u800c\u6765\uff01")
        // The inner object keeps both fighters and is wrapped once more for putStat.
        room.putStat(p1, p2, BattleScriptS97Lambda3(BattleScriptS97Lambda2(p1, p2)))
    }

    fun s98(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2,
                ctx.castPrefix
                + "\$N\u9ed8\u5ff5\u5492\u8bed\uff0c\u5c06\u4e94\u7075\u4e4b\u529b\u878d\u5165\u4e39\u7530\uff0c\u987f\u65f6\u8eab\u4f53\u88ab\u5723\u7075\u4e4b\u529b\u7b3c\u7f69\uff01")
        val buff = room.makeBuff(98, 1, "\u4e94\u7075\u5f52\u5b97")
        // Skills 0 and 112 summing to 200 give 50 for the attr 2 filter.
        val i = (p1.getSkill(0) + p1.getSkill(112)) / 5 + 10
        buff.setOnGetAttrFilter(2, BattleScriptS98Lambda1(i))
        buff.setTo(p1, 5)
        // Everything below needs item 417; without it the cast is just the 5-round attr 2 buff.
        if (p1.equips(417)) {
            // The getBuff values are summed, so the test passes when their total is positive; the
            // random draw gives this branch 75% odds, and buff 1025 on the caster blocks it.
            if (p2.getBuff(94) + p2.getBuff(95) > 0 && Math.random() < 0.75 && p1.getBuff(1025) == 0) {
                val buff3 = room.makeBuff(82, 0, "\u706b\u571f\u53cc\u7cfb")
                buff3.priority = Buff.PRIORITY_FIXED
                buff3.setVisible(false)
                buff3.setTo(p1, 9999)
            }
            // Buff 90 is the one s90 puts on its caster; this branch also needs p1's sp + fp to be
            // no more than p2's.
            if (p2.getBuff(88) + p2.getBuff(89) > 0 && p1.getBuff(90) > 0
                    && p1.sp + p1.fp <= p2.sp + p2.fp) {
                val buff3 = room.makeBuff(83, 0, "\u571f\u96f7\u53cc\u7cfb")
                buff3.priority = Buff.PRIORITY_FIXED
                buff3.setVisible(false)
                buff3.setTo(p1, 9999)
            }
            // Buff 84 and a gauge of 3 or less must come first; only then are the ratios computed.
            if (p1.getBuff(84) > 0 && p1.gauge <= 3) {
                // Double division, so attr 10 or 11 being 0 gives Infinity or NaN and the <= 1.5
                // test below fails.
                val d = p1.sp.toDouble() / p1.getAttr(10)
                val d1 = p1.fp.toDouble() / p1.getAttr(11)
                // Example: sp 1500 of attr 10 = 3000 gives 0.5, fp 2000 of attr 11 = 1000 gives
                // 2.0, and 0.5 + 2.0 × 0.5 = 1.5 passes exactly.
                if (d + d1 * 0.5 <= 1.5) {
                    val buff3 = room.makeBuff(85, 0, "\u96f7\u51b0\u53cc\u7cfb")
                    buff3.priority = Buff.PRIORITY_FIXED
                    buff3.setVisible(false)
                    buff3.setTo(p1, 9999)
                }
            }
            // Buff 93 is the one s93 puts on its caster; the other two ids must also be present.
            if (p1.getBuff(93) > 0 && p2.getBuff(1001) > 0 && p1.getBuff(1112) > 0) {
                val buff3 = room.makeBuff(91, 0, "\u51b0\u98ce\u53cc\u7cfb")
                buff3.priority = Buff.PRIORITY_FIXED
                buff3.setVisible(false)
                buff3.setTo(p1, 9999)
            }
            // Buff 86 is the one s86 puts on its caster.
            if (p1.getBuff(86) + p1.getBuff(87) > 0) {
                // The !! throws if either fighter has no battleData, so this branch needs both in
                // battle state.
                val size = p1.battleData!!.buffInstance.size()
                // The caster must carry at least as many buff instances as the target, and the
                // target needs a gauge of 3 or more.
                if (size >= p2.battleData!!.buffInstance.size() && p2.gauge >= 3) {
                    val buff3 = room.makeBuff(92, 0, "\u98ce\u706b\u53cc\u7cfb")
                    buff3.priority = Buff.PRIORITY_FIXED
                    buff3.setVisible(false)
                    buff3.setTo(p1, 9999)
                }
            }
            // These clears come after every check above; none of the cleared ids is read by those
            // checks, so their order does not change which hidden buffs get set.
            p1.setBuff(7, 0)
            p1.setBuff(10, 0)
            p1.setBuff(71, 0)
            p1.setBuff(99, 0)
            p1.setBuff(100, 0)
            p1.setBuff(118, 0)
            p1.setBuff(121, 0)
            p1.setBuff(1200, 0)
            p1.setBuff(10584, 0)
        }
    }

    fun s99(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2,
                ctx.castPrefix
                + "\$N\u51dd\u795e\u5b9a\u6c14\uff0c\u5c06\u7099\u70ed\u7684\u771f\u6c14\u7b3c\u7f69\u5168\u8eab\uff01")
        // Bound to the caster alone.
        room.putStat(p1, p2, BattleScriptS99Lambda1(p1))
    }

    fun s100(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2,
                ctx.castPrefix
                + "\$N\u5c06\u624b\u4e2d\u7684\$w\u63b7\u5411\u5929\u7a7a\uff0c\u53ec\u5524\u51fa\u64bc\u5929\u795e\u529b\u7275\u5f15\u7740\$n\uff01")
        // The arguments go in as (p2, p1), target first.
        room.putStat(p1, p2, BattleScriptS100Lambda1(p2, p1))
    }

    fun s36(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2,
                ctx.castPrefix
                + "\$N\u5c06\u624b\u4e2d\$w\u6325\u821e\u7684\u72b9\u5982\u884c\u4e91\u6d41\u6c34\u4e00\u822c\u5bc6\u4e0d\u900f\u98ce\uff01")
        // The branch depends on the target's sex: 0 puts buff 40 on the target, anything else puts
        // buff 36 on the caster, so each cast gives exactly one of them.
        if (p2.sex == 0) {
            val buff = room.makeBuff(40, -1, "\u7389\u5973\u5f52\u5143")
            buff.setOnGetAttrFilter(17, BattleScriptS36_1)
            buff.setTo(p2, 9)
        } else {
            val buff = room.makeBuff(36, 1, "\u7389\u5973\u5f52\u5143")
            buff.setOnGetAttrFilter(5, BattleScriptS36_2)
            buff.setTo(p1, 9)
        }
    }

    fun s101(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2,
                ctx.castPrefix
                + "\u300c\u865a\u5b9e\u81ea\u6709\u865a\u5b9e\u5728\uff0c\u5b9e\u5b9e\u865a\u865a\u653b\u4e0d\u7a7a\u300d\uff0c\$N\u4f9d\u7167\u865a\u5b9e\u4e4b\u7406\uff0c\u5c06\u624b\u4e2d\u7684\$w\u5316\u4e3a\u865a\u65e0\uff0c\u4eff\u4f5b\u9644\u5728\u4e86\u53cc\u624b\u4e4b\u4e0a\uff0c\u987f\u65f6\u611f\u89c9\u6218\u610f\u5f25\u6f2b\uff0c\u8eab\u4f53\u539a\u5b9e\u4e86\u8bb8\u591a\uff01")
        // 9 gauge and 30% of attr 11 as fp are added at once, before the buff is built.
        p1.addGauge(9)
        p1.addFp((p1.getAttr(11) * 0.3).toInt())
        val buff = room.makeBuff(101, 1, "\u865a\u5b9e\u8bc0\u2160")
        // The caster disarms itself for the 9 rounds of the buff.
        buff.disarm(true)
        // The target's atk and weapon attack are read each time the filter runs.
        buff.setOnGetAttrFilter(4, BattleScriptS101Lambda1(p2))
        buff.priority = Buff.PRIORITY_HIGH
        buff.setTo(p1, 9)
    }

    fun s141(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2,
                ctx.castPrefix
                + "\u300c\u865a\u5b9e\u81ea\u6709\u865a\u5b9e\u5728\uff0c\u5b9e\u5b9e\u865a\u865a\u653b\u4e0d\u7a7a\u300d\uff0c\$N\u4f9d\u7167\u865a\u5b9e\u4e4b\u7406\uff0c\u5c06\u624b\u4e2d\u7684\$w\u5316\u4e3a\u865a\u65e0\uff0c\u4eff\u4f5b\u9644\u5728\u4e86\u53cc\u624b\u4e4b\u4e0a\uff0c\u987f\u65f6\u611f\u89c9\u6218\u610f\u5f25\u6f2b\uff0c\u8eab\u4f53\u539a\u5b9e\u4e86\u8bb8\u591a\uff01")
        // Same gains as s101, but this buff also carries weapon types and a round-start trigger.
        p1.addGauge(9)
        p1.addFp((p1.getAttr(11) * 0.3).toInt())
        val buff = room.makeBuff(141, 1, "\u865a\u5b9e\u8bc0\u2161")
        buff.disarm(true)
        // Two weapon types, 6 and 11, are added to the buff one call at a time.
        buff.setStuntWeaponType(6)
        buff.setStuntWeaponType(11)
        buff.setOnGetAttrFilter(4, BattleScriptS141_1(p1, p2))
        // The round-start trigger keeps only the caster.
        buff.setOnRoundStartTrigger(BattleScriptS141_2(p1))
        buff.priority = Buff.PRIORITY_HIGH
        buff.setTo(p1, 9)
    }

    fun s102(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2,
                ctx.castPrefix
                + "\$N\u8fd0\u8f6c\u6df7\u5143\u4e00\u6c14\u529f\uff0c\u5c06\u300c\u4e7e\u300d\u300c\u5764\u300d\u300c\u5dfd\u300d\u300c\u9707\u300d\u300c\u574e\u300d\u300c\u79bb\u300d\u300c\u826e\u300d\u300c\u5151\u300d\u516b\u4e2a\u65b9\u5411\u7684\u5143\u6c14\u704c\u8f93\u5230\u81ea\u8eab\u4f53\u5185\uff0c\u987f\u65f6\u88ab\u516b\u8272\u5149\u73af\u7b3c\u7f69\uff01")
        val buff = room.makeBuff(102, 1, "\u516b\u65b9\u5f52\u5143")
        // Eight weapon types, the same list s133 sets on its caster buff.
        buff.setStuntWeaponType(1)
        buff.setStuntWeaponType(6)
        buff.setStuntWeaponType(7)
        buff.setStuntWeaponType(8)
        buff.setStuntWeaponType(9)
        buff.setStuntWeaponType(11)
        buff.setStuntWeaponType(16)
        buff.setStuntWeaponType(18)
        // A new BattleScriptS102Lambda1 is built for each cast.
        buff.onSetBuff(BattleScriptS102Lambda1())
        buff.priority = Buff.PRIORITY_HIGH
        buff.setTo(p1, 9)
    }

    fun s103(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2,
                ctx.castPrefix
                + "\$N\u5c06\u516b\u91cd\u52b2\u6c14\u8fd0\u81f3\u53cc\u638c\uff0c\u5168\u529b\u6253\u5411\$n\uff01")
        val count = Ref.IntRef()
        count.element = 1
        // The hit object and the combo share count, so both see the same running value.
        val hit = BattleScriptS103Lambda1(count, p1, p2)
        val roll = Ref.DoubleRef()
        // Drawn once per cast in [0, 4) and held in a DoubleRef, so the combo reads the same roll
        // every time it runs.
        roll.element = Math.random() * 4
        val combo = BattleScriptS103Lambda2(count, roll, p1, p2, hit)
        // Set before putStat, as in s8 and s60.
        p1.transfixed = p1.dz + 3
        room.putStat(p1, p2, BattleScriptS103FuncRef(combo))

    }

    fun s12(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2,
                ctx.castPrefix
                + "\$N\u547c\u559d\u4e00\u58f0\uff0c\u5c06\u6df7\u5143\u4e00\u6c14\u529f\u903c\u5230\u53cc\u638c\uff0c\u638c\u5fc3\u95ea\u51fa\u5947\u5f02\u7684\u5149\u8292\uff0c\u638c\u7f18\u950b\u5229\u7adf\u5982\u5200\u4e00\u822c\uff01")
        val buff = room.makeBuff(12, 1, "\u5316\u638c\u4e3a\u5200\u2160")
        // Integer divisions: skills 1 and 12 summing to 300 give 15 for attr 0 and 30 for attr 4.
        val i = (p1.getSkill(1) + p1.getSkill(12)) / 20
        buff.setOnGetAttrFilter(0, BattleScriptS12Offset1(i))
        val i1 = (p1.getSkill(1) + p1.getSkill(12)) / 10
        buff.setOnGetAttrFilter(4, BattleScriptS12Offset2(i1))
        // The expiry callback keeps both fighters.
        buff.onExpire(BattleScriptS12Action3(p1, p2))
        buff.setTo(p1, 5)
    }

    /**
     * Cast handlers for skills: each one shows the cast text in the room, then applies its
     * buffs, stat effects and expiry or set-buff callbacks to the two fighters.
     */

    fun s15(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix +
                "\$N呼喝一声，将混元一气功逼到双掌，掌心闪出奇异的光芒，掌缘锋利竟如刀一般！")
        val bf = room.makeBuff(15, 1, "化掌为刀Ⅱ")
        // Skills 1 and 13 summing to 300 give 30 for attr 0 and 60 for attr 4, twice what s12's
        // divisors give.
        val firstBonus = (p1.getSkill(1) + p1.getSkill(13)) / 10
        bf.setOnGetAttrFilter(0, BattleScript_s15_1(firstBonus))
        val secondBonus = (p1.getSkill(1) + p1.getSkill(13)) / 5
        bf.setOnGetAttrFilter(4, BattleScript_s15_2(secondBonus))
        bf.onExpire(BattleScript_s15_3(p1, p2))
        bf.setTo(p1, 5)
    }
    fun s42(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix +
                "\$N深吸了一口气，战意大增，双臂顿时青筋暴起，肌肉似乎也大了一圈！")
        // The gauge gain happens at once; the 9-round buff only carries the attr 0 filter.
        p1.addGauge(3)
        val bf = room.makeBuff(42, 1, "以气带力")
        bf.setOnGetAttrFilter(0, BattleScriptS42Lambda1)
        bf.setTo(p1, 9)
    }
    fun s104(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix +
                "\$N将污气灌输全身，释放出污毒能量将\$n笼罩！")
        // The stat object is bound to the target alone.
        room.putStat(p1, p2, BattleScriptS104Lambda1(p2))
    }
    fun s105(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix +
                "\$N运转圣灵之力，召唤武神祝福自己，顿时散发出神圣的气息！")
        // Adds 12 gauge, the same amount s66 takes from a target.
        p1.addGauge(12)
        // Assigned, not added: fp becomes twice attr 11 whatever it was before, so attr 11 = 1000
        // sets fp to 2000.
        p1.fp = p1.getAttr(11) * 2
        p1.cure(p1.getAttr(10))
        p1.rec(p1.getAttr(10))
        // The purge runs after the heals and before buff 105 is created, so it cannot remove the
        // new buff.
        p1.purgeNpcBuffs(-1, Buff.PRIORITY_PURGE_LOW)
        val bf = room.makeBuff(105, 1, "五气朝元")
        bf.onSetBuff(BattleScriptS105Lambda1())
        bf.priority = Buff.PRIORITY_HIGH
        bf.setTo(p1, 5)
    }
    fun s106(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix +
                "\$N凝神定气，将蝶灵融于自身，顿时感到心旷神怡，似乎获得了什么庇护！")
        // Heals ten times attr 1: attr 1 = 45 gives 450 for both cure and rec.
        p1.cure(p1.getAttr(1) * 10)
        p1.rec(p1.getAttr(1) * 10)
        // Purged before buff 106 is created, as in s105.
        p1.purgeNpcBuffs(-1, Buff.PRIORITY_PURGE_LOW)
        val bf = room.makeBuff(106, 1, "蝶灵神影")
        bf.setOnGetAttrFilter(19, BattleScriptS106Lambda1())
        bf.onSetBuff(BattleScriptS106Lambda2())
        bf.priority = Buff.PRIORITY_HIGH
        bf.setTo(p1, 5)
    }
    fun s21(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix +
                "\$N凝神运功，周身泛出一片七彩绚烂之色，似乎披了一件五彩霓裳，身法骤然变快！")
        val bf = room.makeBuff(21, 1, "三花")
        // Skills 0 and 20 summing to 200 give 200 / 10 + 3 = 23 for the attr 1 offset.
        val value = (p1.getSkill(0) + p1.getSkill(20)) / 10 + 3
        bf.setOnGetAttrFilter(1, AddOffset21(value))
        // The expiry callback keeps both fighters.
        bf.onExpire(SanhuaFinish(p1, p2))
        bf.setTo(p1, 9)
    }
    fun s108(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix +
                "\$N聚气凝神，将黯然销魂的意境融入掌法之中，袭向\$n！")
        // The stat object keeps both fighters.
        room.putStat(p1, p2, BattleScriptS108Lambda1(p1, p2))
    }
    fun s109(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix +
                "\$N暗运内力，忽然双手散发出奇妙的香气将周身环绕！")
        val bf = room.makeBuff(109, 1, "伊人飘香")
        // Attrs 12 and 21 each get their own filter object, with nothing bound per cast.
        bf.setOnGetAttrFilter(12, BattleScriptS109Lambda1)
        bf.setOnGetAttrFilter(21, BattleScriptS109Lambda2)
        bf.setTo(p1, 9)
    }
    fun s110(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix +
                "\$N长啸一声，使出柔网势的绝学天罗地网，将\$n笼罩！")
        val bf = room.makeBuff(110, -1, "天罗地网")
        // Skills 1 and 129 summing to 250 give 25 for the attr 7 filter on the target.
        val td = (p1.getSkill(1) + p1.getSkill(129)) / 10
        bf.setOnGetAttrFilter(7, BattleScriptS110Lambda1(td))
        bf.setTo(p2, 5)
        val announce = { npc: Npc ->
            room.putView(npc, npc, "\$N回柔网势已经激发！")
        }
        // BattleScriptS110Lambda3 is passed as it stands, while the debuff above carries the
        // per-cast value.
        room.putStat(p1, p2, BattleScriptS110Lambda3)
    }
    fun s111(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix +
                "\$N手中\$w挥舞，犹如披上了一件云衣，随即直取\$n穴道，连抽两鞭，动作之快，犹如追月！")
        val bf = room.makeBuff(111, -1, "披云追月")
        // banStunt on the target for 5 rounds, set before the two strikes are handed over.
        bf.banStunt(true)
        bf.setTo(p2, 5)
        val time = Ref.IntRef()
        time.element = 1
        // The counter starts at 1 and is shared with the strike object inside the wrapper.
        room.putStat(p1, p2, BattleScriptS111Lambda2(BattleScriptS111Lambda1(time, p1, p2)))
    }
    fun s112(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix +
                "\$N凝神定气，将寒玉床的冻气注入\$w，袭向\$n！")
        // Both fighters go into the effect object.
        room.putStat(p1, p2, BattleScriptS112Lambda1(p1, p2))
    }
    fun s113(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix +
                "\$N忽然身影虚幻，三剑齐出,以极快的速度闪击\$n！")
        // 3 gauge comes off the target before the strikes are queued.
        p2.addGauge(-3)
        val time = Ref.IntRef()
        time.element = 1
        // Same counter and wrapper pattern as s111.
        room.putStat(p1, p2, BattleScriptS113Lambda2(BattleScriptS113Lambda1(time, p1, p2)))
    }
    fun s114(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix +
                "\$N凝神运功，默念咒语，顿时感到心神舒畅，真气流转速度骤然加快！")
        // The gauge gain is immediate; the buff's attr 19 filter object keeps the caster.
        p1.addGauge(3)
        val bf = room.makeBuff(114, 1, "沉水润心")
        bf.setOnGetAttrFilter(19, BattleScriptS114Lambda1(p1))
        bf.setTo(p1, 9)
    }
    fun s61(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix +
                "\$N忽然从怀里掏出一个骰子砸向\$n！")
        // Only the target is bound.
        room.putStat(p1, p2, BattleScriptS61Action(p2))
    }
    fun s118(p1: Npc, p2: Npc, ctx: CastContext) {
        // Even odds between the nine-sword chain and the single combined strike.
        if (Math.random() < 0.5) {
            // This handler calls no putView of its own; ctx is passed into both actions instead.
            room.putStat(p1, p2, BattleScriptS118Action2(p1, p2, ctx))
        } else {
            room.putStat(p1, p2, BattleScriptS118Cast(p1, ctx, p2))
        }
    }
    fun s119(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix +
                "\$N默念口诀，施展辟邪剑法的最强绝招，发出诡异的剑气袭向\$n的裆部！")
        // Only the caster is bound.
        room.putStat(p1, p2, BattleScriptS119Action1(p1))
    }
    fun s37(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix +
                "\$N运转紫霞神功，全身顿时被霞云笼罩，散发出无限活力！")
        val bf = room.makeBuff(37, 1, "霞云罩身")
        // 250 + (skills 0 and 136) × 1.5, truncated: a sum of 301 gives 701.5, so 701.
        val value = (250.0 + (p1.getSkill(0) + p1.getSkill(136)) * 1.5).toInt()
        bf.setOnGetAttrFilter(10, BattleScriptS37_1(value))
        bf.setTo(p1, 9)
        // cure and rec use the same truncated value as the attr 10 filter.
        p1.cure(value)
        p1.rec(value)
    }
    fun s120(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix +
                "「刀锋驾驭如流水，刀身一转无形间」，\$N暗蓄内力，手中\$w忽然虚幻，急攻\$n要害！")
        // Item 428 raises both buffs from 5 to 9 rounds.
        val duration = if (p1.equips(428)) 9 else 5
        // Buff 119 goes on the caster and buff 120 on the target; they share a name and a
        // duration.
        val bf1 = room.makeBuff(119, 1, "天循两仪")
        bf1.setOnGetAttrFilter(4, BattleScriptS120Scale1)
        bf1.priority = Buff.PRIORITY_HIGH
        bf1.setTo(p1, duration)
        val bf2 = room.makeBuff(120, -1, "天循两仪")
        bf2.setOnGetAttrFilter(5, BattleScriptS120Scale2)
        bf2.priority = Buff.PRIORITY_HIGH
        bf2.setTo(p2, duration)
        // time starts at 1, so the chain labels its hits 1/2 and 2/2.
        val time = Ref.IntRef()
        time.element = 1
        room.putStat(p1, p2, BattleScriptS120Action4(BattleScriptS120Action3(time, p1, p2)))
    }
    fun s121(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix +
                "\$N凝神定气，使出五岳剑法的猛攻绝技,连出五剑，冲向\$n！")
        val time = Ref.IntRef()
        time.element = 1
        // The counter starts at 1 and is shared with the strike object.
        room.putStat(p1, p2, BattleScriptS121Action3(BattleScriptS121Action2(time, p1, p2)))
    }
    fun s122(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix +
                "\$N挥舞手中的\$w，释放出万花剑气攻向\$n！")
        // The arguments go in as (p2, p1), target first.
        room.putStat(p1, p2, BattleScriptS122Action1(p2, p1))
    }
    fun s123(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix +
                "\$N施展天长掌法，以阴柔的拳路将\$n笼罩！")
        // Only the target is bound.
        room.putStat(p1, p2, BattleScriptS123Action1(p2))
    }
    fun s124(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix +
                "\$N默念口诀，将爆发的虎煞之力注入地下，运气游地，飞冲至天，直取\$n！")
        // Only the caster is bound.
        room.putStat(p1, p2, BattleScriptS124Lambda1(p1))
    }


    fun s125(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(
            p1,
            p2,
            ctx.castPrefix + "\$N聚气凝神，大喝一声，对准\$n的要害猛攻两拳！"
        )
        // Buff 125 goes on the target for 3 rounds before the strikes, so its attr 19 filter is
        // already in place.
        room.makeBuff(
            125,
            -1,
            "劈石破玉"
        ).run {
            this.setOnGetAttrFilter(19, BattleScriptS125Lambda1)
            this.setTo(
                p2,
                3
            )
        }
        // number of strikes landed so far
        val count = Ref.IntRef()
        count.element = 1
        // The strike object holds count and both fighters; BattleScriptS125Ref3 wraps it for
        // putStat.
        val strike = BattleScriptS125Lambda2(count, p1, p2)
        room.putStat(
            p1,
            p2,
            BattleScriptS125Ref3(strike)
        )
    }

    fun s126(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(
            p1,
            p2,
            ctx.castPrefix + "\$N将手中\$w一挥，释放出强劲的剑气冲击\$n！"
        )
        // Both fighters are bound to the effect object.
        room.putStat(p1, p2, BattleScriptS126Lambda1(p1, p2))
    }

    fun s127(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(
            p1,
            p2,
            ctx.castPrefix + "\$N大喝一声，将体内寒冷的真气由丹田快速运至周身，顿时战意弥漫！"
        )
        // The gauge gain is immediate; the buff below only adds the attr 22 filter.
        p1.addGauge(3)
        room.makeBuff(
            127,
            1,
            "寒冰真气"
        ).run {
            // Twice the skill sum: skills 0 and 135 summing to 300 give 600.
            val factor = (p1.getSkill(
                0
            ) + p1.getSkill(135)) * 2
            this.setOnGetAttrFilter(22, BattleScriptS127Lambda1(factor))
            this.setTo(
                p1,
                9
            )
        }
    }

    fun s128(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(
            p1,
            p2,
            ctx.castPrefix + "\$N默念口诀，将七股不同的劲气运至双拳，打向\$n！"
        )
        // The stat object keeps both fighters.
        room.putStat(p1, p2, BattleScriptS128Lambda1(p1, p2))
    }

    fun s129(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(
            p1,
            p2,
            ctx.castPrefix + "\$N默念咒语，将鲜血洒到\$w之上，放出血光剑气袭向\$n！"
        )
        // The stat object keeps both fighters.
        room.putStat(p1, p2, BattleScriptS129Lambda1(p1, p2))
    }

    fun s137(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(
            p1,
            p2,
            ctx.castPrefix + "\$N聚气凝神，暗中运转七星之力，向\$n发动猛攻！"
        )
        // The stat object keeps both fighters.
        room.putStat(p1, p2, BattleScriptS137_1(p1, p2))
    }

    fun s130(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(
            p1,
            p2,
            ctx.castPrefix + "\$N运转先天功，竟然借助七星之力布出了「贪狼之阵」，顿时将\$n和自己笼罩！"
        )
        room.makeBuff(
            130,
            0,
            "贪狼之阵"
        ).run {
            // The round-over trigger keeps both fighters, with p1 first.
            this.setOnRoundOverTrigger(BattleScriptS130Lambda1(p1, p2))
            this.priority = Buff.PRIORITY_HIGH
            // Every formation uses skill 153 / 50 + 5 rounds on both sides: skill 250 gives 10.
            this.setTo(
                p1,
                p1.getSkill(153) / 50 + 5
            )
        }
        // Buff 113 is the target-side partner of caster buff 130.
        room.makeBuff(
            113,
            0,
            "贪狼之阵"
        ).run {
            // The target-side buff gives p2 an extra round too, at 25% instead of 50%.
            this.setOnRoundOverTrigger(BattleScriptS130_2(p2, p1))

            this.priority = Buff.PRIORITY_HIGH
            this.setTo(
                p2,
                p1.getSkill(153) / 50 + 5
            )
        }
        // clear the other formations on both sides
        p1.setBuff(
            131,
            0
        )
        p1.setBuff(
            132,
            0
        )
        p1.setBuff(
            133,
            0
        )
        p1.setBuff(
            134,
            0
        )
        p1.setBuff(
            135,
            0
        )
        p1.setBuff(
            136,
            0
        )
        // Target-side ids 113, 123, 124, 126, 137, 138 and 140 pair with caster ids 130 to 136;
        // this list leaves out 113, which was just set on p2 and would otherwise be cleared right
        // after its setTo.
        p2.setBuff(
            123,
            0
        )
        p2.setBuff(
            124,
            0
        )
        p2.setBuff(
            126,
            0
        )
        p2.setBuff(
            137,
            0
        )
        p2.setBuff(
            138,
            0
        )
        p2.setBuff(
            140,
            0
        )
    }

    fun s131(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(
            p1,
            p2,
            ctx.castPrefix + "\$N运转先天功，竟然借助七星之力布出了「巨门之阵」，顿时将\$n和自己笼罩！"
        )
        // Both fighters are purged with a literal 1500 as the second argument, before either
        // formation buff exists, so the new buffs are never caught by these purges.
        p1.purgeNpcBuffs(
            0,
            1500
        )
        // p1 is purged with first arguments 0 and -1, p2 with 0 and 1.
        p1.purgeNpcBuffs(
            -1,
            1500
        )
        p2.purgeNpcBuffs(
            0,
            1500
        )
        p2.purgeNpcBuffs(
            1,
            1500
        )
        room.makeBuff(
            131,
            0,
            "巨门之阵"
        ).run {
            // Both sides use shared set-buff hook objects, with no fighter bound here.
            this.onSetBuff(BattleScriptS131_1)
            this.priority = Buff.PRIORITY_HIGH
            this.setTo(
                p1,
                p1.getSkill(153) / 50 + 5
            )
        }
        room.makeBuff(
            123,
            0,
            "巨门之阵"
        ).run {
            this.onSetBuff(BattleScriptS131_2)
            this.priority = Buff.PRIORITY_HIGH
            this.setTo(
                p2,
                p1.getSkill(153) / 50 + 5
            )
        }
        // clear the other formations on both sides
        p1.setBuff(
            130,
            0
        )
        p1.setBuff(
            132,
            0
        )
        p1.setBuff(
            133,
            0
        )
        p1.setBuff(
            134,
            0
        )
        p1.setBuff(
            135,
            0
        )
        p1.setBuff(
            136,
            0
        )
        // The target-side clears leave out 123, the buff just set on p2.
        p2.setBuff(
            113,
            0
        )
        p2.setBuff(
            124,
            0
        )
        p2.setBuff(
            126,
            0
        )
        p2.setBuff(
            137,
            0
        )
        p2.setBuff(
            138,
            0
        )
        p2.setBuff(
            140,
            0
        )
    }

    fun s132(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(
            p1,
            p2,
            ctx.castPrefix + "\$N运转先天功，竟然借助七星之力布出了「禄存之阵」，顿时将\$n和自己笼罩！"
        )
        val buff = room.makeBuff(
            132,
            0,
            "禄存之阵"
        )
        // Example: skills 300 + 200 + 100 give total 600, factor 120 and factor2 600 / 25 + 20 =
        // 44. The caster gains +120 on attrs 5 and 7, +44 on 3 and 2, +850 on 10 and +1200 on 22.
        // All divisions are integer and truncate.
        val total = p1.getSkill(
            153
        ) + p1.getSkill(
            0
        ) + p1.getSkill(151)
        // factor and factor2 come from the same total with different divisors, so one skill sum
        // drives every caster bonus.
        val factor = total / 5
        buff.setOnGetAttrFilter(5, BattleScriptS132_1(factor))
        buff.setOnGetAttrFilter(7, BattleScriptS132_2(factor))
        val factor2 = total / 25 + 20
        buff.setOnGetAttrFilter(3, BattleScriptS132_3(factor2))
        buff.setOnGetAttrFilter(2, BattleScriptS132_4(factor2))
        buff.setOnGetAttrFilter(10, BattleScriptS132_5(total))
        // Attrs 20 and 21 drop by 25 and attr 19 rises by 25 while the buff is active.
        buff.setOnGetAttrFilter(20, BattleScriptS132_6)
        buff.setOnGetAttrFilter(21, BattleScriptS132_7)
        buff.setOnGetAttrFilter(22, BattleScriptS132_8(total))
        buff.setOnGetAttrFilter(19, BattleScriptS132_9)
        buff.priority = Buff.PRIORITY_HIGH
        buff.setTo(
            p1,
            p1.getSkill(153) / 50 + 5
        )
        val enemyBuff = room.makeBuff(
            124,
            0,
            "禄存之阵"
        )
        // The target gains smaller shares of total: with total 600, +60 on 5 and 7, +22 on 3 and
        // 2, +425 on 10 and +600 on 22; attrs 20 and 21 drop by 15 and 19 rises by 15.
        enemyBuff.setOnGetAttrFilter(5, BattleScriptS132_10(total))

        enemyBuff.setOnGetAttrFilter(7, BattleScriptS132_11(total))
        enemyBuff.setOnGetAttrFilter(3, BattleScriptS132_12(total))
        enemyBuff.setOnGetAttrFilter(2, BattleScriptS132_13(total))
        enemyBuff.setOnGetAttrFilter(10, BattleScriptS132_14(total))
        enemyBuff.setOnGetAttrFilter(20, BattleScriptS132_15)
        enemyBuff.setOnGetAttrFilter(21, BattleScriptS132_16)
        enemyBuff.setOnGetAttrFilter(22, BattleScriptS132_17(total))
        enemyBuff.setOnGetAttrFilter(19, BattleScriptS132_18)
        enemyBuff.priority = Buff.PRIORITY_HIGH
        enemyBuff.setTo(
            p2,
            p1.getSkill(153) / 50 + 5
        )
        // For total 600 the caster gets cure and rec of 850.
        val selfHeal = total + 250
        p1.cure(selfHeal)
        p1.rec(selfHeal)
        // 125 plus half the total, truncated: total 600 gives 425 for the target.
        val enemyHeal = (125 + total * 0.5).toInt()
        p2.cure(enemyHeal)
        p2.rec(enemyHeal)
        // clear the other formations on both sides
        p1.setBuff(
            130,
            0
        )
        p1.setBuff(
            131,
            0
        )
        p1.setBuff(
            133,
            0
        )
        p1.setBuff(
            134,
            0
        )
        p1.setBuff(
            135,
            0
        )
        p1.setBuff(
            136,
            0
        )
        // The target-side clears leave out 124, the buff just set on p2.
        p2.setBuff(
            113,
            0
        )
        p2.setBuff(
            123,
            0
        )
        p2.setBuff(
            126,
            0
        )
        p2.setBuff(
            137,
            0
        )
        p2.setBuff(
            138,
            0
        )
        p2.setBuff(
            140,
            0
        )
    }

    fun s133(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(
            p1,
            p2,
            ctx.castPrefix + "\$N运转先天功，竟然借助七星之力布出了「文曲之阵」，顿时将\$n和自己笼罩！"
        )
        // gauge needed to fill the caster up to 12
        val gaugeGain = 12 - p1.gauge
        // The gauge and fp calls inside run act on the fighters at once; the buff object itself
        // only gets banAttack, weapon types, priority and duration.
        room.makeBuff(
            133,
            0,
            "文曲之阵"
        ).run {
            this.banAttack(true)
            // With gauge 5 the caster gains 7 and reaches 12; a gauge of exactly 12 gives a gain
            // of 0.
            p1.addGauge(gaugeGain)
            // Half of attr 11, truncated, added as fp.
            p1.addFp(
                (p1.getAttr(
                    11
                ) * 0.5).toInt()
            )
            this.setStuntWeaponType(1)
            this.setStuntWeaponType(6)
            this.setStuntWeaponType(7)
            this.setStuntWeaponType(8)
            this.setStuntWeaponType(9)
            this.setStuntWeaponType(11)
            this.setStuntWeaponType(16)
            this.setStuntWeaponType(18)
            this.priority = Buff.PRIORITY_HIGH
            this.setTo(
                p1,
                p1.getSkill(153) / 50 + 5
            )
        }
        room.makeBuff(
            126,
            0,
            "文曲之阵"
        ).run {
            this.banAttack(true)
            // Half the caster's gain, truncated: 7 gives 3. gaugeGain was fixed before p1.addGauge
            // ran, so the caster's new gauge does not change it.
            p2.addGauge(
                (gaugeGain * 0.5).toInt()
            )
            // The target gets a quarter of its own attr 11 as fp, half the caster's share.
            p2.addFp(
                (p2.getAttr(
                    11
                ) * 0.25).toInt()
            )
            this.priority = Buff.PRIORITY_HIGH
            this.setTo(
                p2,
                p1.getSkill(153) / 50 + 5
            )
        }
        // clear the other formations on both sides
        p1.setBuff(
            130,
            0
        )
        p1.setBuff(
            131,
            0
        )
        p1.setBuff(
            132,
            0
        )
        p1.setBuff(
            134,
            0
        )
        p1.setBuff(
            135,
            0
        )
        p1.setBuff(
            136,
            0
        )
        // The target-side clears leave out 126, the buff just set on p2.
        p2.setBuff(
            113,
            0
        )
        p2.setBuff(
            123,
            0
        )
        p2.setBuff(
            124,
            0
        )
        p2.setBuff(
            137,
            0
        )
        p2.setBuff(
            138,
            0
        )
        p2.setBuff(
            140,
            0
        )
    }

    fun s134(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(
            p1,
            p2,
            ctx.castPrefix + "\$N运转先天功，竟然借助七星之力布出了「廉贞之阵」，顿时将\$n和自己笼罩！"
        )
        room.makeBuff(
            134,
            0,
            "廉贞之阵"
        ).run {
            // Each side's round-over trigger is bound only to its own fighter.
            this.setOnRoundOverTrigger(BattleScriptS134_1(p1))
            this.priority = Buff.PRIORITY_HIGH
            this.setTo(
                p1,
                p1.getSkill(153) / 50 + 5
            )
        }
        room.makeBuff(
            137,
            0,
            "廉贞之阵"
        ).run {
            this.setOnRoundOverTrigger(BattleScriptS134_2(p2))
            this.priority = Buff.PRIORITY_HIGH
            this.setTo(
                p2,
                p1.getSkill(153) / 50 + 5
            )
        }
        // clear the other formations on both sides
        p1.setBuff(
            130,
            0
        )
        p1.setBuff(
            131,
            0
        )
        p1.setBuff(
            132,
            0
        )
        p1.setBuff(
            133,
            0
        )
        p1.setBuff(
            135,
            0
        )
        p1.setBuff(
            136,
            0
        )
        // The target-side clears leave out 137, the buff just set on p2.
        p2.setBuff(
            113,
            0
        )
        p2.setBuff(
            123,
            0
        )
        p2.setBuff(
            124,
            0
        )
        p2.setBuff(
            126,
            0
        )
        p2.setBuff(
            138,
            0
        )
        p2.setBuff(
            140,
            0
        )
    }

    fun s135(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(
            p1,
            p2,
            ctx.castPrefix + "\$N运转先天功，竟然借助七星之力布出了「武曲之阵」，顿时将\$n和自己笼罩！"
        )
        val buff = room.makeBuff(
            135,
            0,
            "武曲之阵"
        )
        // Both sides gain shares of the skill sum: the caster a fifth on attrs 4 and 6, 20 plus a
        // 25th on 0 and 1 and 100 plus a fifth on 9; the target half as much.
        val factor = (p1.getSkill(
            153
        ) + p1.getSkill(
            0
        ) + p1.getSkill(151))
        // Both sides get banStunt for the length of the formation.
        buff.banStunt(true)
        buff.setOnGetAttrFilter(4, BattleScriptS135_1(factor))
        buff.setOnGetAttrFilter(6, BattleScriptS135_2(factor))
        buff.setOnGetAttrFilter(0, BattleScriptS135_3(factor))
        buff.setOnGetAttrFilter(1, BattleScriptS135_4(factor))
        buff.setOnGetAttrFilter(9, BattleScriptS135_5(factor))
        buff.setOnGetAttrFilter(12, BattleScriptS135_6)
        buff.setOnGetAttrFilter(17, BattleScriptS135_7)
        buff.setOnGetAttrFilter(13, BattleScriptS135_8)
        // The caster gets +25 on attrs 12, 17 and 13 and +1 on 18; the target +15 on 12, 17, 13.

        buff.setOnGetAttrFilter(18, BattleScriptS135_9)
        buff.priority = Buff.PRIORITY_HIGH
        buff.setTo(
            p1,
            p1.getSkill(153) / 50 + 5
        )
        val enemyBuff = room.makeBuff(
            138,
            0,
            "武曲之阵"
        )
        enemyBuff.banStunt(true)
        enemyBuff.setOnGetAttrFilter(4, BattleScriptS135_10(factor))
        enemyBuff.setOnGetAttrFilter(6, BattleScriptS135_11(factor))
        enemyBuff.setOnGetAttrFilter(0, BattleScriptS135_12(factor))
        enemyBuff.setOnGetAttrFilter(1, BattleScriptS135_13(factor))
        enemyBuff.setOnGetAttrFilter(9, BattleScriptS135_14(factor))
        enemyBuff.setOnGetAttrFilter(12, BattleScriptS135_15)
        enemyBuff.setOnGetAttrFilter(17, BattleScriptS135_16)
        enemyBuff.setOnGetAttrFilter(13, BattleScriptS135_17)
        enemyBuff.priority = Buff.PRIORITY_HIGH
        enemyBuff.setTo(
            p2,
            p1.getSkill(153) / 50 + 5
        )
        // clear the other formations on both sides
        p1.setBuff(
            130,
            0
        )
        p1.setBuff(
            131,
            0
        )
        p1.setBuff(
            132,
            0
        )
        p1.setBuff(
            133,
            0
        )
        p1.setBuff(
            134,
            0
        )
        p1.setBuff(
            136,
            0
        )
        // The target-side clears leave out 138, the buff just set on p2.
        p2.setBuff(
            113,
            0
        )
        p2.setBuff(
            123,
            0
        )
        p2.setBuff(
            124,
            0
        )
        p2.setBuff(
            126,
            0
        )
        p2.setBuff(
            137,
            0
        )
        p2.setBuff(
            140,
            0
        )
    }

    // Battle-skill handlers: each one shows the cast message, sets up its buffs or
    // statuses, and applies its effects.
    fun s136(p1: Npc, p2: Npc, ctx: CastContext){//破军之阵
        room.putView(p1, p2, ctx.castPrefix
                +"\$N运转先天功，竟然借助七星之力布出了「破军之阵」，顿时将\$n和自己笼罩！"
        )
        val buff = room.makeBuff(136, 0, "破军之阵")
        // Both sides get banItem and banXiqi, each with its own attr 19 filter.
        buff.banItem(true)
        buff.banXiqi(true)
        buff.setOnGetAttrFilter(19, BattleScriptS136_1)
        buff.setPriority(Buff.PRIORITY_HIGH)
        // The same 5 + skill 153 / 50 rounds as the other formations, written in the other order.
        buff.setTo(p1, 5 + p1.getSkill(153) / 50)

        val buff2 = room.makeBuff(140, 0, "破军之阵")
        buff2.banItem(true)
        buff2.banXiqi(true)
        buff2.setOnGetAttrFilter(19, BattleScriptS136_2)
        buff2.setPriority(Buff.PRIORITY_HIGH)
        buff2.setTo(p2, 5 + p1.getSkill(153) / 50)

        // Caster-side clears cover 130 to 135, every formation id except its own 136.
        p1.setBuff(130, 0)
        p1.setBuff(131, 0)
        p1.setBuff(132, 0)
        p1.setBuff(133, 0)
        p1.setBuff(134, 0)
        p1.setBuff(135, 0)

        // The target-side clears leave out 140, the buff just set on p2.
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
        // The stat object keeps both fighters.
        room.putStat(p1, p2, BattleScriptS138_1(p1, p2))
    }
    fun s139(p1: Npc, p2: Npc, ctx: CastContext){
        room.putView(p1, p2, ctx.castPrefix
                +"\$N将剑气逆转,一分为三,诱导\$n攻向自己！"
        )
        // Buff 139 goes on the target for 3 rounds before the strikes.
        val buff2 = room.makeBuff(139, 0, "逆气三旋")
        buff2.setOnGetAttrFilter(19, BattleScriptS139_1)
        buff2.setPriority(Buff.PRIORITY_HIGH)
        buff2.setTo(p2, 3)

        val c = Ref.IntRef()
        c.element = 1
        // origin is bound to the caster alone and is handed to the strike object together with c.
        val origin = BattleScriptS139_2(p1)
        val swordBuff = BattleScriptS139_3(c, p1, p2, origin)

        // BattleScriptS139_4 wraps the strike object, and that wrapper is what putStat receives.
        room.putStat(p1, p2, BattleScriptS139_4(swordBuff))
    }
    fun s140(p1: Npc, p2: Npc, ctx: CastContext){//天威神降
        room.putView(p1, p2, ctx.castPrefix
                +"\$N大喝一声，使出昊天掌的绝学天威神降，直取\$n的要害！"
        )
        // The stat object keeps both fighters.
        room.putStat(p1, p2, BattleScriptS140_1(p1, p2))
    }
    fun s143(p1: Npc, p2: Npc, ctx: CastContext){//鹿魂猛冲
        room.putView(p1, p2, ctx.castPrefix
                +"\$N将鹿魂之力运转到极致，向\$n猛冲而来！"
        )
        // The target is purged with first argument 1 before the charge is set up.
        p2.purgeNpcBuffs(1, Buff.PRIORITY_PURGE_LOW)

        val c = Ref.IntRef()
        c.element = 1
        // The charge object holds c and both fighters.
        val charge = BattleScriptS143_1(c, p1, p2)

        room.putStat(p1, p2, BattleScript_s143_2(charge))
    }
    fun s144(p1: Npc, p2: Npc, ctx: CastContext){//天狼狼嚎
        room.putView(p1, p2, ctx.castPrefix
                +"\$N将天狼之力运转到极致，向\$n发出了一声远古的狼嚎！"
        )
        // Both fighters are bound.
        room.putStat(p1, p2, BattleScript_s144_1(p1, p2))
    }
    fun s145(p1: Npc, p2: Npc, ctx: CastContext){//野性成长
        room.putView(p1, p2, ctx.castPrefix
                +"\$N将熊灵之力运转到极致，顿时体型变大，全身皮肤变得如树皮般坚硬，散发出浓郁的自然气息！"
        )
        // The purge runs before buff 145 is created, so it cannot remove the new buff.
        p1.purgeNpcBuffs(-1, Buff.PRIORITY_PURGE_LOW)

        val buff = room.makeBuff(145, 1, "野性成长")
        buff.onSetBuff(BattleScript_s145_1)
        // The round-start trigger keeps only the caster.
        buff.setOnRoundStartTrigger(BattleScript_s145_2(p1))
        buff.setPriority(Buff.PRIORITY_HIGH)
        buff.setTo(p1, 5)
    }
    fun s146(p1: Npc, p2: Npc, ctx: CastContext){//电光一闪
        room.putView(p1, p2, ctx.castPrefix
                +"\$N忽然身形模糊，只见一道电光，便消失的无影无踪！"
        )
        val buff = room.makeBuff(146, 1, "电光一闪")
        // Four filter objects on attrs 20, 21, 12 and 13, with nothing computed per cast.
        buff.setOnGetAttrFilter(20, BattleScript_s146_1)
        buff.setOnGetAttrFilter(21, BattleScript_s146_2)
        buff.setOnGetAttrFilter(12, BattleScript_s146_3)
        buff.setOnGetAttrFilter(13, BattleScript_s146_4)
        buff.setTo(p1, 9)
    }
    fun s147(p1: Npc, p2: Npc, ctx: CastContext){
        room.putView(p1, p2, ctx.castPrefix
                +"\$N默念咒语，将冰系与风系法术完美融合，随即轰向\$n，顿时一片冰天雪地！"
        )
        // The arguments go in as (p2, p1), target first; s148 and s149 do the same.
        room.putStat(p1, p2, BattleScript_s147_1(p2, p1))
    }
    fun s148(p1: Npc, p2: Npc, ctx: CastContext){
        room.putView(p1, p2, ctx.castPrefix
                +"\$N默念咒语，将风系与火系法术完美融合，释放出烈焰风暴吞噬了\$n！"
        )
        room.putStat(p1, p2, BattleScript_s148_1(p2, p1))
    }
    fun s149(p1: Npc, p2: Npc, ctx: CastContext){
        room.putView(p1, p2, ctx.castPrefix
                +"\$N默念咒语，将火系与土系法术完美融合，以星辰陨落，震撼大地之势袭向\$n！"
        )
        room.putStat(p1, p2, BattleScript_s149_1(p2, p1))
    }
    fun s150(p1: Npc, p2: Npc, ctx: CastContext){
        room.putView(p1, p2, ctx.castPrefix
                +"\$N默念咒语，将土系与雷系法术完美融合，仿佛获得了神灵的庇佑！"
        )
        val buff = room.makeBuff(150, 1, "玄灵圣佑")
        // The round-over trigger keeps both fighters; the six filters carry no per-cast values.
        buff.setOnRoundOverTrigger(BattleScript_s150_1(p1, p2))
        buff.setOnGetAttrFilter(10, BattleScript_s150_2)
        buff.setOnGetAttrFilter(11, BattleScript_s150_3)
        buff.setOnGetAttrFilter(20, BattleScript_s150_4)
        buff.setOnGetAttrFilter(21, BattleScriptS150Minus50)
        buff.setOnGetAttrFilter(22, BattleScriptS150Plus15000)
        buff.setOnGetAttrFilter(23, BattleScriptS150Plus3000)
        buff.setPriority(Buff.PRIORITY_HIGH)
        buff.setTo(p1, 10)
        // Flat amounts: 1500 cure, 1500 rec and 3000 fp, whatever the caster's skills.
        p1.cure(1500)
        p1.rec(1500)
        p1.addFp(3000)

        // Clears buff 83, the hidden buff s98 can set on p1 when item 417 is equipped.
        p1.setBuff(83, 0)
    }
    fun s151(p1: Npc, p2: Npc, ctx: CastContext){
        room.putView(p1, p2, ctx.castPrefix
                +"\$N默念咒语，将雷系与冰系法术完美融合，顿时全身被明光笼罩，心宁神合！"
        )
        // Fills gauge by 12, heals a full attr 10 and adds a full attr 11 of fp before the buff.
        p1.addGauge(12)
        p1.cure(p1.getAttr(10))
        p1.rec(p1.getAttr(10))
        p1.addFp(p1.getAttr(11))
        val buff = room.makeBuff(151, 1, "明光澄心")
        // The round-start trigger keeps only the caster.
        buff.setOnRoundStartTrigger(BattleScriptS151Recover(p1))
        buff.setPriority(Buff.PRIORITY_HIGH)
        buff.setTo(p1, 10)

        // Clears buff 85, which s98 can also set on the caster.
        p1.setBuff(85, 0)
    }
    fun s152(p1: Npc, p2: Npc, ctx: CastContext){
        room.putView(p1, p2, ctx.castPrefix
                +"\$N灵气爆发，快步疾行，忽然一个下蹲，踢向\$n的腿部！"
        )
        // The hit object keeps both fighters.
        room.putStat(p1, p2, BattleScriptS152Hit(p1, p2))
    }
    fun s153(p1: Npc, p2: Npc, ctx: CastContext){
        room.putView(p1, p2, ctx.castPrefix
                +"\$N暗中蓄力，忽然一个箭步，攻向\$n的穴道！"
        )
        // The stat object keeps both fighters.
        room.putStat(p1, p2, BattleScriptS153Dodge(p1, p2))
    }
    fun s154(p1: Npc, p2: Npc, ctx: CastContext){
        room.putView(p1, p2, ctx.castPrefix
                +"\$N聚气凝神，默念口诀，运转四象之力将周身笼罩！"
        )
        // Script154Action keeps both fighters.
        room.putStat(p1, p2, Script154Action(p1, p2))
    }
    fun s155(p1: Npc, p2: Npc, ctx: CastContext){
        room.putView(p1, p2, ctx.castPrefix
                +"\$N步法轻盈，剑指九天，忽然纵身一跃，袭向\$n！"
        )
        // The second argument is -1, yet the buff goes on the caster; it only applies banStunt for
        // 3 rounds.
        val buff = room.makeBuff(155, -1, "云落九天")
        buff.banStunt(true)
        buff.setTo(p1, 3)
        val c = Ref.IntRef()
        // (Math.random() * 9).toInt() lands in 0 to 8.
        c.element = (Math.random() * 9).toInt()
        // -c.element - 1 takes 1 to 9 off p2's gauge: a roll of 0 costs 1 and a roll of 8 costs 9.
        // The same c goes to the action below, so it sees the same draw.
        p2.addGauge(-c.element - 1)

        val c2 = Ref.IntRef()
        c2.element = 1
        // c2 is the hit counter starting at 1; c carries the random roll.
        val counter = Script155Action(c2, c, p1, p2)

        room.putStat(p1, p2, Script155Ref(counter))
    }
    fun s156(p1: Npc, p2: Npc, ctx: CastContext){
        room.putView(p1, p2, ctx.castPrefix
                +"\$N握紧手中的\$w，真气外放，对着\$n连出两剑！"
        )
        val buff = room.makeBuff(156, 1, "灭绝之刃")
        // 50 + (skills 2 and 172) / 10: a sum of 300 gives 80 on attr 9 for 3 rounds.
        buff.setOnGetAttrFilter(9, Script156Offset(50 + (p1.getSkill(2) + p1.getSkill(172)) / 10))
        buff.setTo(p1, 3)

        val c = Ref.IntRef()
        c.element = 1
        val counter = Script156Action(c, p1, p2)

        room.putStat(p1, p2, Script156Ref(counter))
    }
    fun s157(p1: Npc, p2: Npc, ctx: CastContext){
        room.putView(p1, p2, ctx.castPrefix
                +"\$N气运丹田，默念咒语，顿时脚下生风，踏空而行！"
        )
        val buff = room.makeBuff(157, 1, "凌空换气")
        // Twenty times the skill sum: skills 7 and 159 summing to 150 give 3000 on attr 23.
        buff.setOnGetAttrFilter(23, Script157Offset((p1.getSkill(7) + p1.getSkill(159)) * 20))
        buff.setTo(p1, 9)
    }
    fun s158(p1: Npc, p2: Npc, ctx: CastContext){
        room.putView(p1, p2, ctx.castPrefix
                +"\$N运转九阳真气，顿时在周身凝聚出真气护罩，闪闪发光！"
        )
        // Item 562 raises both the base shield and the skill factor
        val shield = if (p1.equips(562)) {
            // With item 562 and a skill sum of 200: 750 + 700 = 1450; without it the branch below
            // gives 250 + 500 = 750.
            750.0 + 3.5 * (p1.getSkill(0) + p1.getSkill(160))
        } else {
            250.0 + 2.5 * (p1.getSkill(0) + p1.getSkill(160))
        }
        // Added through BuffSpecial directly; no buff object or duration is created here.
        BuffSpecial.addShield(p1, shield.toInt())
    }


    fun s159(p1: Npc, p2: Npc, ctx: CastContext) {
        val element = Ref.IntRef()
        // 6 with item 560, otherwise 3, held in an IntRef so Script159Action gets the box rather
        // than a copy of the number.
        element.element = if (p1.equips(560)) 6 else 3
        room.putView(
            p1,
            p2,
            ctx.castPrefix + "\$N凝神定气，将冰火交融的真气笼罩全身！"
        )
        room.putStat(p1, p2, Script159Action(p1, element))
    }

    fun s160(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "\$N聚气凝神，运转内功，顿时全身筋脉顺畅，强度暴增！")
        val buff = room.makeBuff(160, 1, "疏筋活脉")
        val gain = Ref.IntRef()
        // The full skill sum with item 561, otherwise half of it truncated: a sum of 301 gives 301
        // or 150.
        gain.element = if (p1.equips(561)) (p1.getSkill(0) + p1.getSkill(162)) else ((p1.getSkill(0) + p1.getSkill(162)) * 0.5).toInt()
        buff.setOnGetAttrFilter(9, BattleScriptS160Lambda(gain))
        buff.priority = Buff.PRIORITY_HIGH
        buff.setTo(p1, 9)
    }

    fun s161(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "\$N将内力运至手掌，随即发射出剧毒蛛丝将\$n笼罩！")
        // Only the target is bound.
        room.putStat(p1, p2, BattleScriptS161Lambda(p2))
    }

    fun s162(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "\$N聚气凝神，默念咒语，顿时双手被鬼气环绕，指甲变长，竟如兵刃一般锋利！")
        val buff = room.makeBuff(162, 1, "鬼狱骨爪")
        val tag = buff.tag
        // 60% of skills 1 and 175, truncated: a sum of 250 stores 150 under the key "damage" in
        // the buff's tag before setTo.
        tag.putInt("damage", ((p1.getSkill(1) + p1.getSkill(175)) * 0.6).toInt())
        buff.priority = Buff.PRIORITY_HIGH
        buff.setTo(p1, 9)
    }

    fun s163(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "\$N微微一笑，气若幽兰，以镜花飘落之势，一瞬间向\$n射出数箭！")
        // shots counts the arrows of this cast, starting again at 1 on every cast.
        val shots = Ref.IntRef()
        shots.element = 1
        // The counter starts at 1 and is shared with the arrow object inside the wrapper.
        room.putStat(p1, p2, BattleScriptS163Func(BattleScriptS163Lambda(shots, p1, p2)))
    }

    fun s164(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "\$N凝神定气，双目紧闭，忽然凌空一跃，将手中的\$w高速旋转，向\$n投射而去！")
        // Both fighters are bound.
        room.putStat(p1, p2, BattleScriptS164Lambda(p1, p2))
    }

    fun s165(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "\$N大喝一声，以掌力带动千万松针随风而舞，袭向\$n！")
        // Only the caster is bound.
        room.putStat(p1, p2, BattleScriptS165Lambda(p1))
    }

    fun s166(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "\$N默念咒语，将玄冥寒毒运至双掌，拍向\$n的背部！")
        // Both fighters are bound.
        room.putStat(p1, p2, BattleScriptS166Lambda(p1, p2))
    }

    fun s167(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "\$N聚气凝神，将内力灌注指尖，忽然六脉齐出，袭向\$n！")
        // Both fighters are bound.
        room.putStat(p1, p2, BattleScriptS167Part1(p1, p2))
    }

    fun s168(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "\$N双目紧闭，杀意暴增,竟然在一瞬间向\$n连出数剑，手中的\$w仿佛天上飞来的流星，不可捉摸，不可抵御！")
        val hits = Ref.IntRef()
        hits.element = 1
        // The strike count limit is drawn once per cast in [12, 15). hits and power live in this
        // call, so every cast restarts the sequence.
        val power = Ref.DoubleRef()
        power.element = 12 + Math.random() * 3
        // The purge runs before buff 168 is created, so it cannot remove the new buff.
        p1.purgeNpcBuffs(-1, Buff.PRIORITY_PURGE_LOW)
        val buff = room.makeBuff(168, 1, "天外流星")
        buff.setOnGetAttrFilter(19, BattleScriptS168Part1)
        buff.onSetBuff(BattleScriptS168Part2)
        buff.priority = Buff.PRIORITY_HIGH
        // Lasts a single round on the caster.
        buff.setTo(p1, 1)
        // The recover object, bound to the caster, is given to the strike object.
        val recover = BattleScriptS168Part3(p1)
        // Strikes until hits passes the limit, then clears the caster's buff.
        val strike = BattleScriptS168Part4(hits, power, p1, p2, recover)
        room.putStat(p1, p2, BattleScriptS168Part5(strike))
    }

    fun s169(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "\$N气运丹田，将五毒真气包裹双掌，逼向\$n！")
        // Both fighters are bound.
        room.putStat(p1, p2, BattleScriptS169Part1(p1, p2))
    }

    fun s170(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "\$N暗中蓄力，使出金乌绝学落日熔金，依照落日降临之势，一瞬间将\$n笼罩！")
        // Buff 170 goes on the target for 3 rounds, with filters on attrs 18 and 24.
        val buff = room.makeBuff(170, -1, "落日熔金")
        buff.setOnGetAttrFilter(18, BattleScriptS170Part1)
        buff.setOnGetAttrFilter(24, BattleScriptS170Part2)
        buff.priority = Buff.PRIORITY_HIGH
        buff.setTo(p2, 3)
        // BattleScriptS170Part4 is passed as it stands, after the debuff is in place.
        room.putStat(p1, p2, BattleScriptS170Part4)
    }

    fun s171(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "\$N凝神定气,轻轻一挥，竟然舞出巨大的花瓣风暴，袭向\$n！")
        // Buff 171 goes on the caster for 3 rounds with no filter or hook attached here.
        val buff = room.makeBuff(171, 1, "千卉挽岚")
        buff.priority = Buff.PRIORITY_HIGH
        buff.setTo(p1, 3)
        val petals = Ref.IntRef()
        petals.element = 1
        // The counter starts at 1 and is shared with the petal object inside the wrapper.
        room.putStat(p1, p2, BattleScriptS171Part2(BattleScriptS171Part1(petals, p1, p2)))
    }

    fun s172(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "\$N聚气凝神,双手齐出，忽然身影虚幻，向\$n发动猛攻！")
        // 3 gauge comes off the target before the stat object is handed over.
        p2.addGauge(-3)
        room.putStat(p1, p2, BattleScriptS172Part1(p2))

    }

    // Usable only while none of the buffs 72, 73, 78 and 79 is active on the caster.
    fun u72(p1: Npc, p2: Npc): Boolean {
        // The four ids are the buffs that s72, s73, s78 and s79 put on their caster, so while any
        // one form is up, none of these checks passes.
        return !p1.haveBuff(72) && !p1.haveBuff(73) && !p1.haveBuff(78) && !p1.haveBuff(79)
    }

    fun u73(p1: Npc, p2: Npc): Boolean {
        // Identical to u72.
        return !p1.haveBuff(72) && !p1.haveBuff(73) && !p1.haveBuff(78) && !p1.haveBuff(79)
    }

    fun u78(p1: Npc, p2: Npc): Boolean {
        // Identical to u72.
        return !p1.haveBuff(72) && !p1.haveBuff(73) && !p1.haveBuff(78) && !p1.haveBuff(79)
    }

    fun u79(p1: Npc, p2: Npc): Boolean {
        // Identical to u72.
        return !p1.haveBuff(72) && !p1.haveBuff(73) && !p1.haveBuff(78) && !p1.haveBuff(79)
    }

    // Usable only while none of the buffs 130 to 136 is active on the caster.
    fun u130(p1: Npc, p2: Npc): Boolean {
        // The seven ids are the caster-side buffs of s130 to s136; target-side ids such as 113 or
        // 140 are not checked.
        return !p1.haveBuff(130) && !p1.haveBuff(131) && !p1.haveBuff(132) && !p1.haveBuff(133) && !p1.haveBuff(134) &&
            !p1.haveBuff(135) && !p1.haveBuff(136)
    }

    fun u131(p1: Npc, p2: Npc): Boolean {
        // Identical to u130.
        return !p1.haveBuff(130) && !p1.haveBuff(131) && !p1.haveBuff(132) && !p1.haveBuff(133) && !p1.haveBuff(134) &&
            !p1.haveBuff(135) && !p1.haveBuff(136)
    }

    fun u132(p1: Npc, p2: Npc): Boolean {
        // Identical to u130.
        return !p1.haveBuff(130) && !p1.haveBuff(131) && !p1.haveBuff(132) && !p1.haveBuff(133) && !p1.haveBuff(134) &&
            !p1.haveBuff(135) && !p1.haveBuff(136)
    }

    fun u133(p1: Npc, p2: Npc): Boolean {
        // Identical to u130.
        return !p1.haveBuff(130) && !p1.haveBuff(131) && !p1.haveBuff(132) && !p1.haveBuff(133) && !p1.haveBuff(134) &&
            !p1.haveBuff(135) && !p1.haveBuff(136)
    }

    fun u134(p1: Npc, p2: Npc): Boolean {
        // Identical to u130.
        return !p1.haveBuff(130) && !p1.haveBuff(131) && !p1.haveBuff(132) && !p1.haveBuff(133) && !p1.haveBuff(134) &&
            !p1.haveBuff(135) && !p1.haveBuff(136)
    }

    fun u135(p1: Npc, p2: Npc): Boolean {
        // Identical to u130.
        return !p1.haveBuff(130) && !p1.haveBuff(131) && !p1.haveBuff(132) && !p1.haveBuff(133) && !p1.haveBuff(134) &&
            !p1.haveBuff(135) && !p1.haveBuff(136)
    }

    fun u136(p1: Npc, p2: Npc): Boolean {
        // Identical to u130.
        return !p1.haveBuff(130) && !p1.haveBuff(131) && !p1.haveBuff(132) && !p1.haveBuff(133) && !p1.haveBuff(134) &&
            !p1.haveBuff(135) && !p1.haveBuff(136)
    }

    fun u1(p1: Npc, p2: Npc): Boolean {
        // True for any nonzero fp of the target, negative values included.
        return p2.fp != 0
    }

    fun u36(p1: Npc, p2: Npc): Boolean {
        // Matches s36: buff 36 on the caster or buff 40 on the target, whichever that cast
        // applied, blocks a repeat until it is gone.
        return !p1.haveBuff(36) && !p2.haveBuff(40)
    }
}
