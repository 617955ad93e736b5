package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.battle.proc.expand.CastContext
import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.js.JsRoom

class BattleScript {

    fun s159(p1: Npc, p2: Npc, ctx: CastContext) {
        // Chosen at cast time, so changing equipment later does not change the per-call gain.
        val element = if (p1.equips(560)) 6 else 3
        room.putView(
            p1,
            p2,
            ctx.castPrefix + "\$N凝神定气，将冰火交融的真气笼罩全身！"
        )
        room.putStat(p1, p2) { _, _ -> p1.addGauge(element) }
    }

    fun s160(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "\$N聚气凝神，运转内功，顿时全身筋脉顺畅，强度暴增！")
        val buff = room.makeBuff(160, 1, "疏筋活脉")
        // Read once at cast time. If skills 0 and 162 sum to 201, gain is 201 with item 561
        // equipped, else 100.
        val gain = if (p1.equips(561)) (p1.getSkill(0) + p1.getSkill(162)) else ((p1.getSkill(0) + p1.getSkill(162)) * 0.5).toInt()
        buff.setOnGetAttrFilter(9) { it + gain }
        buff.priority_2 = 1000
        buff.setTo(p1, 9)
    }

    fun s161(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "\$N将内力运至手掌，随即发射出剧毒蛛丝将\$n笼罩！")
        room.putStat(p1, p2) { _, _ -> p2.addGauge(-1) }
    }

    fun s162(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "\$N聚气凝神，默念咒语，顿时双手被鬼气环绕，指甲变长，竟如兵刃一般锋利！")
        val buff = room.makeBuff(162, 1, "鬼狱骨爪")
        val tag = buff.tag
        // Stored at cast time. Skills 1 and 175 summing to 150 give 90.
        tag.putInt("damage", ((p1.getSkill(1) + p1.getSkill(175)) * 0.6).toInt())
        buff.priority_2 = 1000
        buff.setTo(p1, 9)
    }

    fun s163(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "\$N微微一笑，气若幽兰，以镜花飘落之势，一瞬间向\$n射出数箭！")
        // shots is captured by volley, so successive stat calls move 1, 2, 3 and so on of gauge
        // from p2 to p1.
        var shots = 1
        fun volley() {
            p1.addGauge(shots)
            p2.addGauge(-shots)
            shots++
        }
        room.putStat(p1, p2) { _, _ -> volley() }
    }

    fun s164(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "\$N凝神定气，双目紧闭，忽然凌空一跃，将手中的\$w高速旋转，向\$n投射而去！")
        // Integer division: a skill 1 below 100 drains nothing, and 250 drains 2.
        room.putStat(p1, p2) { _, _ -> p2.addGauge(-p1.getSkill(1) / 100) }
    }

    fun s165(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "\$N大喝一声，以掌力带动千万松针随风而舞，袭向\$n！")
        room.putStat(p1, p2) { _, _ -> p1.addGauge(1) }
    }

    fun s166(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "\$N默念咒语，将玄冥寒毒运至双掌，拍向\$n的背部！")
        room.putStat(p1, p2) { _, _ -> p2.addGauge(-p1.getSkill(1) / 100) }
    }

    fun s167(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "\$N聚气凝神，将内力灌注指尖，忽然六脉齐出，袭向\$n！")
        room.putStat(p1, p2) { _, _ -> p2.addGauge(-p1.getSkill(1) / 100) }
    }

    fun s168(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "\$N双目紧闭，杀意暴增,竟然在一瞬间向\$n连出数剑，手中的\$w仿佛天上飞来的流星，不可捉摸，不可抵御！")
        var hits = 1
        // Power is drawn once per cast in [12, 15). hits and power live in this call's closure, so
        // every cast restarts the sequence.
        var power = 12 + Math.random() * 3
        p1.purgeBuffs(-1, 500)
        val buff = room.makeBuff(168, 1, "天外流星")
        buff.setOnGetAttrFilter(19) { it * 2 }
        buff.onSetBuff { _, _ -> }
        buff.priority_2 = 1000
        buff.setTo(p1, 1)
        fun recover() {
            p1.addGauge(1)
        }
        // Each strike hits harder than the last while the caster still holds the buff.
        fun strike() {
            if (p1.haveBuff(168)) {
                // Starting from power 12, the strikes drain 12, then 21 (10.8 × 2), then 29 (9.72
                // × 3); toInt truncates each one.
                p2.addGauge(-(power * hits).toInt())
                hits++
                power *= 0.9
                recover()
            }
        }
        room.putStat(p1, p2) { _, _ -> strike() }
    }

    fun s169(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "\$N气运丹田，将五毒真气包裹双掌，逼向\$n！")
        room.putStat(p1, p2) { _, _ -> p2.addGauge(-p1.getSkill(1) / 100) }
    }

    fun s170(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "\$N暗中蓄力，使出金乌绝学落日熔金，依照落日降临之势，一瞬间将\$n笼罩！")
        val buff = room.makeBuff(170, -1, "落日熔金")
        // Integer halving, so 7 becomes 3.
        buff.setOnGetAttrFilter(18) { it / 2 }
        buff.setOnGetAttrFilter(24) { it / 2 }
        buff.priority_2 = 1000
        buff.setTo(p2, 3)
        fun burn(target: Npc) {
            target.addGauge(-1)
        }
        // Burns the target the stat callback passes in, which need not be p2.
        room.putStat(p1, p2) { _, target -> burn(target) }
    }

    fun s171(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "\$N凝神定气,轻轻一挥，竟然舞出巨大的花瓣风暴，袭向\$n！")
        val buff = room.makeBuff(171, 1, "千卉挽岚")
        buff.priority_2 = 1000
        buff.setTo(p1, 3)
        var petals = 1
        fun storm() {
            p1.addGauge(1)
            // p1 gains a flat 1 per call while p2's loss grows 1, 2, 3 and so on.
            p2.addGauge(-petals)
            petals++
        }
        room.putStat(p1, p2) { _, _ -> storm() }
    }

    fun s172(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "\$N聚气凝神,双手齐出，忽然身影虚幻，向\$n发动猛攻！")
        // Applied immediately at cast, before any stat callback runs.
        p2.addGauge(-3)
        var strikes = 1
        fun stagger() {
            p2.addGauge(-1)
        }
        fun assault() {
            // The caster's gain grows by one per call while p2 loses a flat 1.
            p1.addGauge(strikes)
            strikes++
            stagger()
        }
        room.putStat(p1, p2) { _, _ -> assault() }
    }

    // Usable only while none of the buffs 72, 73, 78 and 79 is active on the caster.
    fun u72(p1: Npc, p2: Npc): Boolean {
        return !p1.haveBuff(72) && !p1.haveBuff(73) && !p1.haveBuff(78) && !p1.haveBuff(79)
    }

    /**
     * Keep identical to u72; all four checks share one blocking set.
     */
    fun u73(p1: Npc, p2: Npc): Boolean {
        return !p1.haveBuff(72) && !p1.haveBuff(73) && !p1.haveBuff(78) && !p1.haveBuff(79)
    }

    fun u78(p1: Npc, p2: Npc): Boolean {
        return !p1.haveBuff(72) && !p1.haveBuff(73) && !p1.haveBuff(78) && !p1.haveBuff(79)
    }

    fun u79(p1: Npc, p2: Npc): Boolean {
        return !p1.haveBuff(72) && !p1.haveBuff(73) && !p1.haveBuff(78) && !p1.haveBuff(79)
    }

    // Usable only while none of the buffs 130 to 136 is active on the caster.
    fun u130(p1: Npc, p2: Npc): Boolean {
        return !p1.haveBuff(130) && !p1.haveBuff(131) && !p1.haveBuff(132) && !p1.haveBuff(133) && !p1.haveBuff(134) &&
            !p1.haveBuff(135) && !p1.haveBuff(136)
    }

    /**
     * Keep identical to u130; all seven checks share one blocking set.
     */
    fun u131(p1: Npc, p2: Npc): Boolean {
        return !p1.haveBuff(130) && !p1.haveBuff(131) && !p1.haveBuff(132) && !p1.haveBuff(133) && !p1.haveBuff(134) &&
            !p1.haveBuff(135) && !p1.haveBuff(136)
    }

    fun u132(p1: Npc, p2: Npc): Boolean {
        return !p1.haveBuff(130) && !p1.haveBuff(131) && !p1.haveBuff(132) && !p1.haveBuff(133) && !p1.haveBuff(134) &&
            !p1.haveBuff(135) && !p1.haveBuff(136)
    }

    fun u133(p1: Npc, p2: Npc): Boolean {
        return !p1.haveBuff(130) && !p1.haveBuff(131) && !p1.haveBuff(132) && !p1.haveBuff(133) && !p1.haveBuff(134) &&
            !p1.haveBuff(135) && !p1.haveBuff(136)
    }

    fun u134(p1: Npc, p2: Npc): Boolean {
        return !p1.haveBuff(130) && !p1.haveBuff(131) && !p1.haveBuff(132) && !p1.haveBuff(133) && !p1.haveBuff(134) &&
            !p1.haveBuff(135) && !p1.haveBuff(136)
    }

    fun u135(p1: Npc, p2: Npc): Boolean {
        return !p1.haveBuff(130) && !p1.haveBuff(131) && !p1.haveBuff(132) && !p1.haveBuff(133) && !p1.haveBuff(134) &&
            !p1.haveBuff(135) && !p1.haveBuff(136)
    }

    fun u136(p1: Npc, p2: Npc): Boolean {
        return !p1.haveBuff(130) && !p1.haveBuff(131) && !p1.haveBuff(132) && !p1.haveBuff(133) && !p1.haveBuff(134) &&
            !p1.haveBuff(135) && !p1.haveBuff(136)
    }

    fun u1(p1: Npc, p2: Npc): Boolean {
        // Only zero blocks use, so negative fp also passes.
        return p2.fp != 0
    }

    fun u36(p1: Npc, p2: Npc): Boolean {
        return !p1.haveBuff(36) && !p2.haveBuff(40)
    }

    companion object {
        /**
         * Resolved once when the companion object initialises, so every BattleScript instance
         * shares this room.
         */
        private val room: JsRoom = cyridex.gmud.exv2.expand2.ktscript.room
    }
}
