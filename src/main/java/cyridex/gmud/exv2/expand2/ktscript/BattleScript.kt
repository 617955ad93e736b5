package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.battle.proc.expand.CastContext
import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.js.JsRoom

object BattleScript {

    val room: JsRoom = cyridex.gmud.exv2.expand2.ktscript.room

    // Attaches the buffs that come with p1's title and skills to both fighters.
    fun prepare(p1: Npc, p2: Npc) {
        // Every branch tests the same id, so at most one title branch runs. The 御龙诀 check at the
        // end runs whatever the title is.
        val id = p1.chenghao.id
        if (id == 394) {
            val b = room.makeBuff(10394, 0, "唐门精英")
            // An input of exactly 0 stays 0. Any other v becomes 0.48 * v, so 100 becomes 48. The
            // other attr-19 filters below keep this zero rule with their own factors.
            b.setOnGetAttrFilter(19, { v -> if (v == 0.0f) 0.0f else 0.12f * 4.0f * v })
            b.setPriority_2(2000)
            b.setVisible(false)
            b.setTo(p2, 9999)
        }
        if (id == 406) {
            val b = room.makeBuff(10406, 0, "九阴宗师")
            b.setOnGetAttrFilter(19, { v -> if (v == 0.0f) 0.0f else 0.024f * v })
            b.setPriority_2(2000)
            b.setVisible(false)
            b.setTo(p2, 9999)
        }
        if (id == 436) {
            val b = room.makeBuff(10436, 0, "唯我独尊")
            b.setOnGetAttrFilter(19, { v -> if (v == 0.0f) 0.0f else 0.02f * v })
            b.setPriority_2(2000)
            b.setVisible(false)
            b.setTo(p2, 9999)
        }
        if (id == 455) {
            val b = room.makeBuff(10455, 0, "能工巧匠")
            b.setOnGetAttrFilter(19, { v -> if (v == 0.0f) 0.0f else 0.01f * v })
            b.setPriority_2(2000)
            b.setVisible(false)
            b.setTo(p2, 9999)
        }
        if (id == 458) {
            val b = room.makeBuff(10458, 0, "岿然不动")
            b.setOnGetAttrFilter(19, { v -> if (v == 0.0f) 0.0f else 0.024f * v })
            b.setPriority_2(2000)
            b.setVisible(false)
            b.setTo(p2, 9999)
        }
        if (id == 461) {
            val b = room.makeBuff(10461, 0, "目空一切")
            b.setOnGetAttrFilter(19, { v -> if (v == 0.0f) 0.0f else 0.01f * v })
            b.setPriority_2(2000)
            b.setVisible(false)
            b.setTo(p2, 9999)
        }
        if (id == 474) {
            p2.transfixed = p2.dz + 3
        }
        if (id == 475) {
            val b = room.makeBuff(10475, -1, "佛法无边")
            b.banStunt(true)
            b.setTo(p2, 3)
        }
        if (id == 476) {
            // The purge runs before the new 天下无敌 buff is put on p1, so that buff is not among
            // those this purge sees.
            p1.purgeBuffs(-1, 500)
            val b = room.makeBuff(10476, 1, "天下无敌")
            b.onSetBuff({ _, _ -> })
            b.setTo(p1, 3)
        }
        if (id == 509) {
            val b = room.makeBuff(10509, 0, "心如死灰")
            b.setOnGetAttrFilter(19, { v -> if (v == 0.0f) 0.0f else 0.006f * v })
            b.setPriority_2(2000)
            b.setVisible(false)
            b.setTo(p2, 9999)
        }
        if (id == 513) {
            val b = room.makeBuff(10513, 0, "孤身影只")
            b.setOnGetAttrFilter(19, { v -> if (v == 0.0f) 0.0f else 0.01f * v })
            b.setPriority_2(2000)
            b.setVisible(false)
            b.setTo(p2, 9999)
        }
        if (id == 518) {
            val b = room.makeBuff(10518, 0, "捕风捉影")
            b.setOnGetAttrFilter(19, { v -> if (v == 0.0f) 0.0f else 0.018f * v })
            b.setPriority_2(2000)
            b.setVisible(false)
            b.setTo(p2, 9999)
        }
        if (id == 520) {
            val b = room.makeBuff(10520, 0, "血流成河")
            b.setOnGetAttrFilter(19, { v -> if (v == 0.0f) 0.0f else 0.012f * v })
            b.setPriority_2(2000)
            b.setVisible(false)
            b.setTo(p2, 9999)
        }
        if (id == 563) {
            val b = room.makeBuff(10563, 0, "江湖新星")
            // Attr 23 is scaled up rather than cut down: 200 becomes 210. This filter has no zero
            // special case, since 0 * 1.05 is 0 anyway.
            b.setOnGetAttrFilter(23, { v -> v * (1 + 0.050f) })
            b.setPriority_2(2000)
            b.setVisible(false)
            b.setTo(p2, 9999)
        }
        if (id == 565) {
            val b = room.makeBuff(10565, 0, "无尽宿命")
            b.setOnGetAttrFilter(19, { v -> if (v == 0.0f) 0.0f else 0.01f * v })
            b.setPriority_2(2000)
            b.setVisible(false)
            b.setTo(p2, 9999)
        }
        if (id == 566) {
            val b = room.makeBuff(10566, 0, "固若金汤")
            b.setOnGetAttrFilter(19, { v -> if (v == 0.0f) 0.0f else 0.006f * v })
            b.setPriority_2(2000)
            b.setVisible(false)
            b.setTo(p2, 9999)
        }
        if (id == 573) {
            val b = room.makeBuff(10573, 0, "浴血奋战")
            b.setOnGetAttrFilter(19, { v -> if (v == 0.0f) 0.0f else 0.005f * v })
            b.setPriority_2(2000)
            b.setVisible(false)
            b.setTo(p2, 9999)
        }
        if (id == 578) {
            val b = room.makeBuff(10578, 0, "背水一战")
            b.setOnGetAttrFilter(23, { v -> v * (1 + 0.070f) })
            b.setPriority_2(2000)
            b.setVisible(false)
            b.setTo(p2, 9999)

            // This buff shares its display name with the one above but has its own id and goes on
            // p1, not p2. At every round start it adds p1.maxsp to p1's sp.
            val bb = room.makeBuff(10577, 0, "背水一战")
            bb.setOnRoundStartTrigger {
                p1.addSp(p1.maxsp)
            }
            bb.setPriority_2(2000)
            bb.setVisible(false)
            bb.setTo(p1, 9999)
        }
        if (id == 579) {
            val b = room.makeBuff(10579, 0, "娱乐第一")
            b.setOnGetAttrFilter(23, { v -> v * (1 + 0.090f) })
            b.setPriority_2(2000)
            b.setVisible(false)
            b.setTo(p2, 9999)

            val bb = room.makeBuff(10580, 0, "娱乐第一")
            bb.setOnRoundStartTrigger {
                p1.addSp(p1.maxsp)
            }
            bb.setPriority_2(2000)
            bb.setVisible(false)
            bb.setTo(p1, 9999)
        }
        if (id == 584) {
            val b = room.makeBuff(10584, -1, "刀剑英雄缴械")
            b.disarm(true)
            b.setPriority_2(1000)
            b.setTo(p2, 3)
        }
        if (id == 594) {
            val b = room.makeBuff(10594, 0, "倚天屠龙")
            b.setOnGetAttrFilter(23, { v -> v * (1 + 0.070f) })
            b.setPriority_2(2000)
            b.setVisible(false)
            b.setTo(p2, 9999)

            val bb = room.makeBuff(10593, 0, "倚天屠龙")
            bb.setOnRoundStartTrigger {
                p1.addSp(p1.maxsp)
            }
            bb.setPriority_2(2000)
            bb.setVisible(false)
            bb.setTo(p1, 9999)
        }

        val its = p1.getSkill(192)
        if (its > 0) { // 192 御龙诀 20192 御龙诀
            val its_buff = room.makeBuff(20192, 0, "御龙诀")
            its_buff.setPriority_2(2000)
            its_buff.setVisible(false)

            // Each round start tops hp up by the exact gap to maxhp and adds a full maxsp.
            its_buff.setOnRoundStartTrigger {
                // 开始就满血
                p1.rec(p1.maxhp - p1.hp)
                p1.addSp(p1.maxsp)
            }
            its_buff.setTo(p1, 9999)
        }
    }

    fun s0(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "突然\$N双手左右连划，一个圆圈已将\$n套住，太极拳的震字诀随即使出！")
        room.putStat(p1, p2) { p, op ->
            val ap = p.combatExp + p.getCombatJl(-1)
            // The result is truncated by toInt(). With ap = 8640, (360 + 8640) * 0.361 / 900 =
            // 3.61, which gives 3.
            var damage =  ( ((360 + ap) * 0.361f / 900f)).toInt()
            damage
        }
    }

    fun s1(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "\$N右脚实，左脚虚，运起挤字诀，粘连粘随，右掌翻出已搭住\$n左手！")
        room.putStat(p1, p2) { p, op ->

            val ap = p.combatExp + p.getCombatJl(-1)
            var damage =  ( ((430 + ap) * 0.260f / 900f)).toInt()

            damage
        }
    }

    fun s2(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "「太极阴阳少人修，吞吐开合问刚柔」，这阴阳决使用时刚柔并济，委时变幻莫测！")
        // Half the time this deals scaled damage. Otherwise it lowers p2's qx directly and reports
        // 0 to putStat. A combatExp of 100000 gives addQx(-500).
        if (Math.random() < 0.5) {
            room.putStat(p1, p2) { _, _ ->
                val ap = p1.combatExp + p1.getCombatJl(-1)
                var damage = ( ((360 + ap) * 0.16f / 900f)).toInt()
                damage
            }
        } else {
            room.putStat(p1, p2) { _, _ ->
                p2.addQx(-(300 + p1.combatExp / 500))
                0
            }
        }
    }

    fun s3(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "\$N将一个个太极圆圈发出，以四两之微力，拨动\$n的千斤巨力！")
        room.putStat(p1, p2) { p, op ->
            val ap = p.combatExp + p.getCombatJl(-1)
            var damage =  ( ((360 + ap) * 0.221f / 900f)).toInt()
            damage
        }

    }

    fun s5(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "\$N手中剑不断划圈，剑光圈一个未消另一个再生，这光圈剑阵一出，真是守御滴水不漏！")
        val buff = room.makeBuff(5, 1, "连字诀")
        val f = 125.0
        // amount is fixed at cast time, so later skill changes do not move it. Skills 100 and 100
        // give 200 * 0.75 + 125 = 275.
        val amount = (p1.getSkill(2) + p1.getSkill(30)) * 0.75 + f
        // The filter ignores its input and always returns amount.
        buff.setOnGetAttrFilter(10, { amount.toFloat() })
        buff.setOnGetAttrFilter(19, { v -> if (v == 0.0f) 0.0f else 0.1f * v })

        buff.onExpire({
            room.putView(p1, p2, "\$N的剑光圈渐渐散去。")
        })
        buff.setTo(p1, 9)
        // cure and rec each recompute the same value as amount and truncate it: 275 for the
        // example above.
        p1.cure(((p1.getSkill(2) + p1.getSkill(30)) * 0.75 + f).toInt())
        p1.rec((f + (p1.getSkill(2) + p1.getSkill(30)) * 0.75).toInt())
    }

    fun s6(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "\$N剑尖斜指，使出太极剑绝学三环套月，连环三招直向\$n攻来！")
        // index is declared inside s6, so each cast starts again at 1. The local attack() raises
        // it on every call, so if putStat runs the lambda more than once, each later hit is
        // bigger. With ap = 8640, the first three hits are 2, 4 and 6 after truncation.
        var index = 1
        // Strikes once per call; index counts the hits made so far.
        fun attack(): Int {
            val ap = p1.combatExp + p1.getCombatJl(-1)
            val damage = ((360 + ap) * 0.221f * index / 900f).toInt()
            index++
            return damage
        }
        room.putStat(p1, p2) { _, _ -> attack() }
    }

    fun s9(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "\$N使出绝技神倒鬼跌三连环，一揪一抓一拌接连三招，据说神仙也要摔个跟头！")
        room.putStat(p1, p2) { _, _ ->
            val ap = p1.combatExp
            // This uses combatExp plus getSkill(6), with no combat jl, over 1200 rather than 900.
            var damage =  ( ((360 + ap + p1.getSkill(6)) * 0.221f / 1200f)).toInt()
            damage
        }
    }

    fun s8(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "\$N长啸一声，使出雪山神技雪花六出，依照雪花六角之型，一瞬间向\$n刺出数剑！")
        // The attr-13 buff is only added when p1 equips 411. The hits below happen either way.
        if (p1.equips(411)) {
            val buff = room.makeBuff(8, 1, "雪花六出")
            buff.setOnGetAttrFilter(13, { v -> if (v == 0.0f) 0.0f else 0.08f * v })

            buff.setPriority_2(1000)
            buff.setTo(p1, 5)
        }

        // Same escalating counter as s6, but the base is combatExp + getSkill(29) over 800. With
        // ap = 7640 the first hits are 2 and 4.
        var index = 1
        // Strikes once per call; index counts the hits made so far.
        fun attack(): Int {
            val ap = p1.combatExp + p1.getSkill(29)
            val damage = ((360 + ap) * 0.221f * index / 800f).toInt()
            index++
            return damage
        }

        // This is set on the caster p1, unlike the title 474 case, which sets it on p2.
        p1.transfixed = p1.dz + 3

        room.putStat(p1, p2) { _, _ -> attack() }
    }

    fun s7(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(
            p1, p2, ctx.castPrefix + "\$N运足内力，长啸一声，将手中\$w向\$n猛掷过来，去势急劲，当真快若闪电！"
        )
        room.putStat(p1, p2) { _, _ ->
            var damage = (p2.hp * 0.15f * (1 + (0.04f * p1.getCombatJl(-1)))).toInt()
            damage
        }
    }

    fun s16(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(
            p1, p2, ctx.castPrefix + "\$N刀指苍穹蓄势发力，忽地使出旋风三连斩绝技，身形如风连续劈出三刀！"
        )

        // Same escalating counter as s6. Each cast starts again at 1.
        var index = 1
        // Strikes once per call; index counts the hits made so far.
        fun attack(): Int {
            val ap = p1.combatExp + p1.getCombatJl(-1)
            val damage = ((360 + ap) * 0.221f * index / 900f).toInt()
            index++
            return damage
        }
        room.putStat(p1, p2) { _, _ -> attack() }
    }

    fun s17(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(
            p1, p2, ctx.castPrefix + "\$N反手握刀纵声长啸，霎时间天地为之变色，这一刀之势虽然平平，却威力惊人！"
        )

        room.putStat(p1, p2) { _, _ ->
            val shanghai = 450 + p1.combatExp + p1.getCombatJl(-1)
            val damage = (shanghai * 0.3f / 900f).toInt()
            damage
        }
    }

    fun s19(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(
            p1, p2, ctx.castPrefix + "\$N合眼默诵红莲教义：去残除恶，唯我光明！忽地睁开双眼，似乎增加了战斗力！"
        )
        val buff = room.makeBuff(19, 1, "红莲出世")
        // Skills 100 and 100 give jl = 200 / 5 + 10 = 50, so attr 6 is multiplied by 1.5.
        val jl = (p1.getSkill(0) + p1.getSkill(25)) / 5 + 10
        buff.setOnGetAttrFilter(6, { v -> v * (1 + jl * 0.01f) })
        buff.setTo(p1, 9)
    }

}
