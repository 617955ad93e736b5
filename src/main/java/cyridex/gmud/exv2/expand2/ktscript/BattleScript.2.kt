package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.battle.proc.expand.CastContext
import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.js.JsRoom

class BattleScript {

    companion object {
        /**
         * This is resolved once when the class is initialised and shared by every instance.
         */
        private val room: JsRoom = cyridex.gmud.exv2.expand2.ktscript.room
    }

    fun s20(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N深吸一口气，全身真气流转，" +
            "周身竟隐隐发出一片如冰雪般的晶莹之色！")
        val buff = makeBuff(20, 1, "冰心诀")
        // The bonus is computed once at cast time and captured by the filter, so later skill
        // changes do not alter it. With skills 100 and 50, it is 150/5+10=40.
        val atkHit = p1.getSkill(0) + p1.getSkill(36)
        val bonusHit = (atkHit / 5 + 10)
        buff.setOnGetAttrFilter(5) { e ->
            e.addTemp(bonusHit)
        }
        buff.onExpire {
            putView(p1, p2, "${ctx.castPrefix}\$N体内冰心诀的寒意逐渐消散。")
        }
        buff.setTo(p1, 9)
    }

    fun s22(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N双手连挥，一掌击在地上，腾的一声" +
            "爆起一阵烟幕，\$n眼前顿时一片昏暗！")
        // The negated skill truncates toward zero, so 95 gives -95/10=-9.
        putStat(p1, p2) { ev, _ -> ev.addDelta(-p2.getSkill(0) / 10) }
    }

    fun s26(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N昂首而立，「啊呜」一声，发出如恶虎一般的啸声，" +
            "声音凄厉，夺人心魄！")
        putStat(p1, p2) { ev, target -> ev.addDelta(-target.getSkill(0) / 10) }
    }

    fun s34(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N手中\$w化作一团光影，猛点\$n周身要穴！")
        putStat(p1, p2) { ev, _ -> ev.addDelta(p2.getSkill(0) / 10) }
    }

    fun s35(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N大喝一声，身体变得模糊起来，" +
            "似乎有一种黑白光影围绕周身！")
        val buff = makeBuff(35, 1, "天地之正")
        val spirit = p1.getSkill(7) + p1.getSkill(65)
        val bonus = (spirit / 5 + 10)
        buff.setOnGetAttrFilter(7) { e ->
            e.addTemp(bonus)
        }
        buff.setTo(p1, 9)
    }

    fun s50(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N将内力传导到武器之上，放出一道剑气" +
            "袭向\$n，并释放出强大的震击！")
        putStat(p1, p2) { ev, _ ->
            ev.addDelta((p1.getSkill(0) * 3 + p1.getSkill(37)) / 5 - p2.getSkill(0) / 10)
        }
    }

    fun s51(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N默念咒语，以剑划地，疾冲向\$n连出三招！")
        p2.addMovementGauge(-1.0)
        // counts the hits of the combo
        var s = 1
        fun hit(): Int = p1.getSkill(0) * s++ / 10 - p2.getSkill(0) / 10
        putStat(p1, p2) { ev, _ -> ev.addDelta(hit()) }
    }

    fun s52(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N暗蓄内力，释放出天罡之气笼罩全身，" +
            "似乎增加了攻击力！")
        val buff = makeBuff(52, 1, "天罡战气")
        // With skills 100 and 50, the bonus is 150/5+10=40, fixed at cast time.
        val bonus = (p1.getSkill(0) + p1.getSkill(78)) / 5 + 10
        buff.setOnGetAttrFilter(4) { e -> e.addTemp(bonus) }
        buff.setTo(p1, 9)
    }

    fun s53(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N高举\$w，幻化出无数灵蛇向\$n冲去！")
        putStat(p1, p2) { ev, target -> ev.addDelta(target.getSkill(0) / 10) }
    }

    fun s54(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N手掌温度骤降，用尽全身力气拍向\$n！")
        putStat(p1, p2) { ev, _ -> ev.addDelta(p2.getSkill(0) / 10) }
    }

    fun s55(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N体内爆发骇人力量，召唤数把巨剑,直指\$n，刚劲之力，震煞宇宙！")
        putStat(p1, p2) { ev, _ -> ev.addDelta(p1.getSkill(0) / 5) }
    }

    fun s81(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N召唤幽冥烈马，彰显帝王之势。" +
            "投掷枪身，袭向\$n，毁天灭地，震煞六界！")
        putStat(p1, p2) { ev, _ -> ev.addDelta(p1.getSkill(0) / 5 - p2.getSkill(0) / 10) }
    }

    fun s56(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N默念咒语，召唤元素之力冲向\$n！")
        putStat(p1, p2) { ev, _ -> ev.addDelta(p1.getSkill(0) / 5) }
    }

    fun s57(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N默念咒语,暗蓄内力,对\$n连出五招！")

        // This buff is set on the target p2, not on the caster. It is set before putStat is
        // queued.
        val b = makeBuff(57, -1, "分筋错骨")
        b.setOnGetAttrFilter(5) { ev -> ev.addDelta(-1) }
        b.setPriority(1000)
        b.setTo(p2, 5)

        // counts the hits of the combo
        var s = 1
        fun hit(): Int = p1.getSkill(0) * s++ / 10 - p2.getSkill(0) / 10
        putStat(p1, p2) { ev, _ -> ev.addDelta(hit()) }
    }

    fun s58(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N将洪荒之气灌输体内，顿时仙气萦绕！")
        val b = makeBuff(58, 1, "仙风道骨")
        b.setOnGetAttrFilter(3) { ev -> ev.addDelta(999) }
        b.setPriority(1000)
        b.setTo(p1, 5)
    }

    fun s59(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N凝神定气，划出一道血光袭向\$n！")
        putStat(p1, p2) { ev, target -> ev.addDelta(target.getSkill(0) / 10) }
    }

    fun s29(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N聚气凝神，浑身力道集中在右手指尖，" +
            "大喝一声，点向\$n的要害！")
        putStat(p1, p2) { ev, _ -> ev.addDelta(p1.getSkill(0) / 5) }
    }

    fun s60(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N眼露凶光，发疯似的向\$n扑来！")
        // counts the hits of the combo
        var s = 1
        fun hit(): Int = p1.getSkill(0) * s++ / 10 - p2.getSkill(0) / 10
        // This is assigned before putStat is queued, and it is based on p1's current dz.
        p1.transfixed = p1.dz + 3
        putStat(p1, p2) { ev, _ -> ev.addDelta(hit()) }
    }

    fun s62(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N聚气凝神,以迅雷不及掩耳之势向\$n连出两拳！")
        // counts the hits of the combo
        var s = 1
        fun power(npc: Npc): Int = npc.getSkill(0) / 10
        // Unlike s40 and s51, this divides by 10 before multiplying, so the truncated remainder is
        // multiplied too. With skill 95, the second hit gets 9*2=18 here and 95*2/10=19 there.
        fun hit(): Int = power(p1) * s++ - power(p2)
        putStat(p1, p2) { ev, _ -> ev.addDelta(hit()) }
    }

    fun s115(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N将各种暗器装到机关弩中，全力射向\$n！")
        putStat(p1, p2) { ev, _ -> ev.addDelta(p1.getSkill(0) / 5 - p2.getSkill(0) / 10) }
    }

    fun s116(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N将各种暗器装到机关弩中，全力射向\$n！")
        putStat(p1, p2) { ev, _ -> ev.addDelta(p1.getSkill(0) / 5 - p2.getSkill(0) / 10) }
    }

    fun s117(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N将各种暗器装到机关弩中，全力射向\$n！")
        putStat(p1, p2) { ev, _ -> ev.addDelta(p1.getSkill(0) / 5 - p2.getSkill(0) / 10) }
    }

    fun s63(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N凝神定气，默念咒语，顿时身体强悍了许多！")
        val buff = makeBuff(63, 1, "循脉引穴")
        // This divides by 10 and adds 3, unlike the /5+10 of the other buffs. With skills 100 and
        // 50, it is 150/10+3=18.
        val bonus = (p1.getSkill(0) + p1.getSkill(91)) / 10 + 3
        buff.setOnGetAttrFilter(3) { e -> e.addTemp(bonus) }
        buff.setTo(p1, 9)
    }

    fun s64(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N默念咒语,忽然身影虚幻,连出两招直取\$n！")
        // The two opposing buffs are applied only with 421 equipped. The combo hits below run
        // either way.
        if (p1.equips(421)) {
            val buff = makeBuff(64, 1, "破极绝空")
            // This reads p1's skill 0 each time the filter runs, not at cast time. A later change
            // in the skill changes the bonus.
            buff.setOnGetAttrFilter(19) { e -> e.addTemp(p1.getSkill(0) / 10) }
            buff.setPriority(1000)
            buff.setTo(p1, 3)
            val buff4 = makeBuff(65, -1, "破极绝空")
            buff4.setOnGetAttrFilter(19) { e -> e.addTemp(-p2.getSkill(0) / 10) }
            buff4.setPriority(1000)
            buff4.setTo(p2, 3)
        }
        // counts the hits of the combo
        var s = 1
        fun power(npc: Npc): Int = npc.getSkill(0) / 10
        fun hit(): Int = power(p1) * s++ - power(p2)
        putStat(p1, p2) { ev, _ -> ev.addDelta(hit()) }
    }

    fun s40(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N气运丹田，双拳紧握，向\$n猛烈袭来！")
        // counts the hits of the combo
        var s = 1
        fun hit(): Int = p1.getSkill(0) * s++ / 10 - p2.getSkill(0) / 10
        putStat(p1, p2) { ev, _ -> ev.addDelta(hit()) }
    }

    fun s65(p1: Npc, p2: Npc, ctx: CastContext): Unit = room.run {
        putView(p1, p2, "${ctx.castPrefix}\$N双掌爆发出六阳之力，直逼\$n！")
        putStat(p1, p2) { ev, target -> ev.addDelta(target.getSkill(0) / 10) }
    }
}
