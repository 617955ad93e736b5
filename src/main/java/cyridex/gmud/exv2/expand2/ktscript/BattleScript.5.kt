package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.battle.proc.expand.CastContext
import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.js.JsRoom

/**
 * Cast handlers for skills: each one shows the cast text in the room, then applies its
 * buffs, stat effects and expiry or set-buff callbacks to the two fighters.
 */
class BattleScript {
    companion object {
        /**
         * This is resolved once for the class and shared by every handler.
         */
        private val room: JsRoom = cyridex.gmud.exv2.expand2.ktscript.room
    }

    fun s15(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix +
                "\$N呼喝一声，将混元一气功逼到双掌，掌心闪出奇异的光芒，掌缘锋利竟如刀一般！")
        val bf = room.makeBuff(15, 1, "化掌为刀Ⅱ")
        // Both bonuses are computed once at cast with integer division and captured. Skills 120
        // and 80 give +20 to attribute 0 and +40 to attribute 4.
        val firstBonus = (p1.getSkill(1) + p1.getSkill(13)) / 10
        bf.setOnGetAttrFilter(0) { it + firstBonus }
        val secondBonus = (p1.getSkill(1) + p1.getSkill(13)) / 5
        bf.setOnGetAttrFilter(4) { it + secondBonus }
        bf.onExpire {
            room.putView(p1, p2, "\$N缓缓将双掌的力量化去，双手回复了正常。")
        }
        bf.setTo(p1, 5)
    }
    fun s42(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix +
                "\$N深吸了一口气，战意大增，双臂顿时青筋暴起，肌肉似乎也大了一圈！")
        p1.addGauge(3)
        val bf = room.makeBuff(42, 1, "以气带力")
        // Adding the value to itself doubles attribute 0.
        bf.setOnGetAttrFilter(0) { it + it }
        bf.setTo(p1, 9)
    }
    fun s104(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix +
                "\$N将污气灌输全身，释放出污毒能量将\$n笼罩！")
        room.putStat(p1, p2) { values, _ ->
            p2.impair(values[0].toLong())
        }
    }
    fun s105(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix +
                "\$N运转圣灵之力，召唤武神祝福自己，顿时散发出神圣的气息！")
        p1.addGauge(12)
        // This assigns rather than adds, so fp becomes exactly twice attribute 11.
        p1.fp = p1.getAttr(11) * 2
        p1.cure(p1.getAttr(10))
        p1.rec(p1.getAttr(10))
        p1.purgeBuffs(-1, 500)
        val bf = room.makeBuff(105, 1, "五气朝元")
        bf.onSetBuff { owner, _ ->
            room.putView(owner, owner, "\$N九桥金甲化作一道金光！")
        }
        bf.priority_2 = 1000
        bf.setTo(p1, 5)
    }
    fun s106(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix +
                "\$N凝神定气，将蝶灵融于自身，顿时感到心旷神怡，似乎获得了什么庇护！")
        p1.cure(p1.getAttr(1) * 10)
        p1.rec(p1.getAttr(1) * 10)
        p1.purgeBuffs(-1, 500)
        val bf = room.makeBuff(106, 1, "蝶灵神影")
        bf.setOnGetAttrFilter(19) { it + 50 }
        bf.onSetBuff { owner, _ ->
            room.putView(owner, owner, "\$N回七绝经攻域大开！")
        }
        bf.priority_2 = 1000
        bf.setTo(p1, 5)
    }
    fun s21(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix +
                "\$N凝神运功，周身泛出一片七彩绚烂之色，似乎披了一件五彩霓裳，身法骤然变快！")
        val bf = room.makeBuff(21, 1, "三花")
        // Skills 100 and 70 give 17 + 3 = 20.
        val value = (p1.getSkill(0) + p1.getSkill(20)) / 10 + 3
        bf.setOnGetAttrFilter(1) { it + value }
        bf.onExpire {
            room.putView(p1, p2, "\$N散开七彩绚烂之色，松了一口气。")
        }
        bf.setTo(p1, 9)
    }
    fun s108(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix +
                "\$N聚气凝神，将黯然销魂的意境融入掌法之中，袭向\$n！")
        room.putStat(p1, p2) { values, _ ->
            p2.impair((values[0] + p1.getSkill(11) / 10).toLong())
            p2.paralyse((values[0] + p1.getSkill(18) / 10).toLong())
        }
    }
    fun s109(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix +
                "\$N暗运内力，忽然双手散发出奇妙的香气将周身环绕！")
        val bf = room.makeBuff(109, 1, "伊人飘香")
        bf.setOnGetAttrFilter(12) { it + 50 }
        bf.setOnGetAttrFilter(21) { it * 2 }
        bf.setTo(p1, 9)
    }
    fun s110(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix +
                "\$N长啸一声，使出柔网势的绝学天罗地网，将\$n笼罩！")
        // In this file, buffs set on p2 are made with -1 and buffs set on p1 with 1.
        val bf = room.makeBuff(110, -1, "天罗地网")
        val td = (p1.getSkill(1) + p1.getSkill(129)) / 10
        bf.setOnGetAttrFilter(7) { it + td }
        bf.setTo(p2, 5)
        val announce = { npc: Npc ->
            room.putView(npc, npc, "\$N回柔网势已经激发！")
        }
        room.putStat(p1, p2) { _, _ -> }
    }
    fun s111(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix +
                "\$N手中\$w挥舞，犹如披上了一件云衣，随即直取\$n穴道，连抽两鞭，动作之快，犹如追月！")
        val bf = room.makeBuff(111, -1, "披云追月")
        bf.banStunt(true)
        bf.setTo(p2, 5)
        // As in s120, only the second of the two calls below attacks.
        var time = 1
        // attacks again only on its second call
        val dc = { values: IntArray ->
            if (time++ == 2) {
                room.onAttk(p1, p2, values)
            }
        }
        room.putStat(p1, p2) { values, _ ->
            dc(values)
            dc(values)
        }
    }
    fun s112(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix +
                "\$N凝神定气，将寒玉床的冻气注入\$w，袭向\$n！")
        room.putStat(p1, p2) { values, _ ->
            p2.boostKee((-values[0] - p1.getSkill(1) / 10).toLong())
        }
    }
    fun s113(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix +
                "\$N忽然身影虚幻，三剑齐出,以极快的速度闪击\$n！")
        p2.addGauge(-3)
        // As in s120, only the second of the two calls below attacks.
        var time = 1
        // attacks again only on its second call
        val dc = { values: IntArray ->
            if (time++ == 2) {
                room.onAttk(p1, p2, values)
            }
        }
        room.putStat(p1, p2) { values, _ ->
            dc(values)
            dc(values)
        }
    }
    fun s114(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix +
                "\$N凝神运功，默念咒语，顿时感到心神舒畅，真气流转速度骤然加快！")
        p1.addGauge(3)
        val bf = room.makeBuff(114, 1, "沉水润心")
        bf.setOnGetAttrFilter(19) {
            // The buff-290 check runs each time attribute 19 is read, not once at cast, so the
            // doubling applies only while that buff is present.
            if (p1.findBuffIntByID(290) > 0) it * 2 else it
        }
        bf.setTo(p1, 9)
    }
    fun s61(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix +
                "\$N忽然从怀里掏出一个骰子砸向\$n！")
        room.putStat(p1, p2) { _, _ ->
            p2.addGauge(-10)
        }
    }
    fun s118(p1: Npc, p2: Npc, ctx: CastContext) {
        // Even odds: either p1 gains 10 gauge or p2 loses 10, never both.
        if (Math.random() < 0.5) {
            room.putStat(p1, p2) { _, _ ->
                p1.addGauge(10)
                room.putView(p1, p2, ctx.castPrefix + "\$N精神大振！")
            }
        } else {
            room.putStat(p1, p2) { _, _ ->
                room.putView(p1, p2, ctx.castPrefix + "\$n心神一乱！")
                p2.addGauge(-10)
            }
        }
    }
    fun s119(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix +
                "\$N默念口诀，施展辟邪剑法的最强绝招，发出诡异的剑气袭向\$n的裆部！")
        room.putStat(p1, p2) { _, _ ->
            if (p1.hasBuff(879)) {
                p1.addGauge(15)
            } else {
                p1.addGauge(5)
            }
        }
    }
    fun s37(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix +
                "\$N运转紫霞神功，全身顿时被霞云笼罩，散发出无限活力！")
        val bf = room.makeBuff(37, 1, "霞云罩身")
        // Skills 100 and 60 give 250 + 240 = 490, and toInt drops any fraction. The same amount
        // raises attribute 10 and is cured and recovered.
        val value = (250.0 + (p1.getSkill(0) + p1.getSkill(136)) * 1.5).toInt()
        bf.setOnGetAttrFilter(10) { it + value }
        bf.setTo(p1, 9)
        p1.cure(value)
        p1.rec(value)
    }
    fun s120(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix +
                "「刀锋驾驭如流水，刀身一转无形间」，\$N暗蓄内力，手中\$w忽然虚幻，急攻\$n要害！")
        // Both buffs below get the same duration, longer when item 428 is equipped.
        val duration = if (p1.equips(428)) 9 else 5
        val bf1 = room.makeBuff(119, 1, "天循两仪")
        // Multiplying before dividing keeps integer precision: 900 becomes 800 here (about 89%),
        // and 1000 becomes 800 at the second buff (80%). Inputs above about 2.1 million overflow
        // Int at the multiply.
        bf1.setOnGetAttrFilter(4) { it * 1000 / 1125 }
        bf1.priority_2 = 1000
        bf1.setTo(p1, duration)
        val bf2 = room.makeBuff(120, -1, "天循两仪")
        bf2.setOnGetAttrFilter(5) { it * 1000 / 1250 }
        bf2.priority_2 = 1000
        bf2.setTo(p2, duration)
        // time starts at 1 and is compared before it increments, so the two calls below see 1 then
        // 2 and exactly one extra attack happens per stat callback.
        var time = 1
        // attacks again only on its second call
        val dc = { values: IntArray ->
            if (time++ == 2) {
                room.onAttk(p1, p2, values)
            }
        }
        room.putStat(p1, p2) { values, _ ->
            dc(values)
            dc(values)
        }
    }
    fun s121(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix +
                "\$N凝神定气，使出五岳剑法的猛攻绝技,连出五剑，冲向\$n！")
        // With three calls seeing 1, 2 and 3, the first two attack and the third does nothing.
        var time = 1
        val halfDamage = { values: IntArray -> values[0] / 2 }
        // attacks on each of its first two calls
        val dc = { values: IntArray ->
            if (time++ <= 2) {
                room.onAttk(p1, p2, values)
            }
        }
        room.putStat(p1, p2) { values, _ ->
            dc(values)
            dc(values)
            dc(values)
        }
    }
    fun s122(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix +
                "\$N挥舞手中的\$w，释放出万花剑气攻向\$n！")
        room.putStat(p1, p2) { values, _ ->
            p2.boostKee((-values[0] / 3).toLong())
            p1.boostKee((values[0] / 5).toLong())
        }
    }
    fun s123(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix +
                "\$N施展天长掌法，以阴柔的拳路将\$n笼罩！")
        room.putStat(p1, p2) { _, _ ->
            p2.addGauge(-15)
        }
    }
    fun s124(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix +
                "\$N默念口诀，将爆发的虎煞之力注入地下，运气游地，飞冲至天，直取\$n！")
        room.putStat(p1, p2) { _, _ ->
            if (p1.hasBuff(856)) {
                p1.addGauge(20)
            } else {
                p1.addGauge(10)
            }
        }
    }
}
