package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.battle.proc.expand.CastContext
import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.js.JsRoom

class BattleScript {

    companion object {
        /**
         * The room is resolved once, when the class initialises, and it is shared by every
         * BattleScript instance.
         */
        private val room: JsRoom = cyridex.gmud.exv2.expand2.ktscript.room
    }

    /**
     * Every script shows its cast line through putView before it applies any effect, and each one
     * prefixes that line with ctx.castPrefix.
     */
    fun s88(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2,
                ctx.castPrefix
                + "\$N\u5c06\u624b\u4e2d\u7684\$w\u8f7b\u8f7b\u4e00\u4e3e\uff0c\u64cd\u7eb5\u72c2\u6c99\u5411\$n\u88ad\u53bb\uff01")
        room.putStat(p1, p2) { _, _ -> }
    }

    fun s89(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2,
                ctx.castPrefix
                + "\$N\u9ed8\u5ff5\u5492\u8bed\uff0c\u501f\u52a9\u5c71\u795e\u4e4b\u529b\uff0c\u7adf\u7136\u53ec\u5524\u51fa\u4e86\u6cf0\u5c71\u5411\$n\u7838\u53bb\uff01")
        room.putStat(p1, p2) { _, _ -> }
    }

    fun s90(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2,
                ctx.castPrefix
                + "\$N\u9ed8\u5ff5\u5492\u8bed\uff0c\u521b\u9020\u51fa\u5c71\u795e\u7ed3\u754c\u5c06\u81ea\u5df1\u7b3c\u7f69\uff0c\u4eff\u4f5b\u83b7\u5f97\u4e86\u5c71\u795e\u7684\u795d\u798f\uff01")
        val buff = room.makeBuff(90, 1, "\u627f\u5929\u8f7d\u7269")
        // Integer division truncates the sum. With skills of 120 and 85, the bonus is 205 / 10 =
        // 20 on each of attributes 0 to 3. The lambdas capture this value, so later skill changes
        // don't alter the buff.
        val i = (p1.getSkill(5) + p1.getSkill(117)) / 10
        buff.setOnGetAttrFilter(0) { it + i }
        buff.setOnGetAttrFilter(1) { it + i }
        buff.setOnGetAttrFilter(2) { it + i }
        buff.setOnGetAttrFilter(3) { it + i }
        buff.setTo(p1, 9)
    }

    fun s91(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2,
                ctx.castPrefix
                + "\$N\u9ad8\u4e3e\u624b\u4e2d\u7684\$w\uff0c\u64cd\u7eb5\u51bb\u6c14\u653b\u51fb\$n\uff01")
        room.putStat(p1, p2) { _, _ -> }
    }

    fun s92(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2,
                ctx.castPrefix
                + "\$N\u9ed8\u5ff5\u5492\u8bed\uff0c\u53ec\u5524\u7384\u51b0\u5411\$n\u98de\u53bb\uff01")
        room.putStat(p1, p2) { _, _ -> }
    }

    fun s93(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2,
                ctx.castPrefix
                + "\$N\u9ed8\u5ff5\u5492\u8bed\uff0c\u7adf\u7136\u521b\u9020\u51fa\u4e86\u96ea\u5996\u7ed3\u754c\uff0c\u4eff\u4f5b\u83b7\u5f97\u4e86\u96ea\u5996\u7684\u795d\u798f\uff01")
        val buff = room.makeBuff(93, 1, "\u4e94\u6c14\u8fde\u6ce2")
        // With skills of 100 and 60, the bonus is 160 / 5 = 32 on attributes 5 and 7.
        val i = (p1.getSkill(5) + p1.getSkill(118)) / 5
        buff.setOnGetAttrFilter(5) { it + i }
        buff.setOnGetAttrFilter(7) { it + i }
        buff.setTo(p1, 5)
        // toInt truncates toward zero, so attribute 11 = 203 adds 50 fp, not 50.75.
        p1.addFp((p1.getAttr(11) * 0.25).toInt())
    }

    fun s94(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2,
                ctx.castPrefix
                + "\$N\u9ed8\u5ff5\u5492\u8bed\uff0c\u9ad8\u4e3e\$w\uff0c\u64cd\u7eb5\u70c8\u7130\u70e7\u5411\$n\uff01")
        room.putStat(p1, p2) { _, _ -> }
    }

    fun s95(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2,
                ctx.castPrefix
                + "\$N\u9ed8\u5ff5\u5492\u8bed\uff0c\u53ec\u5524\u9635\u9635\u706b\u7130\u96e8\u88ad\u5411\$n\uff01")
        room.putStat(p1, p2) { _, _ -> }
    }

    fun s96(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2,
                ctx.castPrefix
                + "\$N\u9ed8\u5ff5\u5492\u8bed\uff0c\u5c06\$n\u9677\u5165\u706b\u795e\u7ed3\u754c\u4e4b\u4e2d\uff01")
        room.putStat(p1, p2) { _, _ -> }
    }

    fun s97(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2,
                ctx.castPrefix
                + "\$N\u51dd\u795e\u5b9a\u6c14\uff0c\u9ed8\u5ff5\u5492\u8bed\uff0c\u5f80\$n\u8eab\u4e0a\u8d34\u4e86\u6570\u5f20\u7075\u7b26\uff0c\u968f\u5373\u731b\u653b\u800c\u6765\uff01")
        val talisman = { }
        val strike = { }
        room.putStat(p1, p2) { _, _ -> strike() }
    }

    fun s98(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2,
                ctx.castPrefix
                + "\$N\u9ed8\u5ff5\u5492\u8bed\uff0c\u5c06\u4e94\u7075\u4e4b\u529b\u878d\u5165\u4e39\u7530\uff0c\u987f\u65f6\u8eab\u4f53\u88ab\u5723\u7075\u4e4b\u529b\u7b3c\u7f69\uff01")
        val buff = room.makeBuff(98, 1, "\u4e94\u7075\u5f52\u5b97")
        // The bonus is fixed when the buff is cast. With skill 0 = 80 and skill 112 = 45, it is
        // 125 / 5 + 10 = 35.
        val i = (p1.getSkill(0) + p1.getSkill(112)) / 5 + 10
        buff.setOnGetAttrFilter(2) { it + i }
        buff.setTo(p1, 5)
        if (p1.equips(417)) {
            // Every combination buff in this block uses the same pattern. Each is hidden, has
            // priority 2000 and lasts 9999, and all of them depend on equips(417).
            if (p2.getBuff(94) + p2.getBuff(95) > 0 && Math.random() < 0.75 && p1.getBuff(1025) == 0) {
                val buff3 = room.makeBuff(82, 0, "\u706b\u571f\u53cc\u7cfb")
                buff3.priority_2 = 2000
                buff3.visible = false
                buff3.setTo(p1, 9999)
            }
            if (p2.getBuff(88) + p2.getBuff(89) > 0 && p1.getBuff(90) > 0
                    && p1.sp + p1.fp <= p2.sp + p2.fp) {
                val buff3 = room.makeBuff(83, 0, "\u571f\u96f7\u53cc\u7cfb")
                buff3.priority_2 = 2000
                buff3.visible = false
                buff3.setTo(p1, 9999)
            }
            if (p1.getBuff(84) > 0 && p1.gauge <= 3) {
                // A zero attribute 10 or 11 gives Infinity or NaN here rather than an exception,
                // and then the check below fails. For example, 0.8 from sp plus half of a 1.2 fp
                // ratio gives 1.4, which passes the 1.5 limit.
                val d = p1.sp.toDouble() / p1.getAttr(10)
                val d1 = p1.fp.toDouble() / p1.getAttr(11)
                if (d + d1 * 0.5 <= 1.5) {
                    val buff3 = room.makeBuff(85, 0, "\u96f7\u51b0\u53cc\u7cfb")
                    buff3.priority_2 = 2000
                    buff3.visible = false
                    buff3.setTo(p1, 9999)
                }
            }
            if (p1.getBuff(93) > 0 && p2.getBuff(1001) > 0 && p1.getBuff(1112) > 0) {
                val buff3 = room.makeBuff(91, 0, "\u51b0\u98ce\u53cc\u7cfb")
                buff3.priority_2 = 2000
                buff3.visible = false
                buff3.setTo(p1, 9999)
            }
            if (p1.getBuff(86) + p1.getBuff(87) > 0) {
                // Both battle states are dereferenced with !!, so this throws if either side has
                // no battleData.
                val size = p1.battleData!!.buffInstance.size
                if (size >= p2.battleData!!.buffInstance.size && p2.gauge >= 3) {
                    val buff3 = room.makeBuff(92, 0, "\u98ce\u706b\u53cc\u7cfb")
                    buff3.priority_2 = 2000
                    buff3.visible = false
                    buff3.setTo(p1, 9999)
                }
            }
            // These clears apply only when 417 is equipped. None of them touches a buff that the
            // checks above read, so running them last changes no outcome.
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
        room.putStat(p1, p2) { _, _ -> }
    }

    fun s100(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2,
                ctx.castPrefix
                + "\$N\u5c06\u624b\u4e2d\u7684\$w\u63b7\u5411\u5929\u7a7a\uff0c\u53ec\u5524\u51fa\u64bc\u5929\u795e\u529b\u7275\u5f15\u7740\$n\uff01")
        room.putStat(p1, p2) { _, _ -> }
    }

    fun s36(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2,
                ctx.castPrefix
                + "\$N\u5c06\u624b\u4e2d\$w\u6325\u821e\u7684\u72b9\u5982\u884c\u4e91\u6d41\u6c34\u4e00\u822c\u5bc6\u4e0d\u900f\u98ce\uff01")
        // Only this branch debuffs the target, forcing its attribute 17 to 0. The other branch
        // buffs the caster, doubling its attribute 5. Both branches show the same buff name.
        if (p2.sex == 0) {
            val buff = room.makeBuff(40, -1, "\u7389\u5973\u5f52\u5143")
            buff.setOnGetAttrFilter(17) { 0 }
            buff.setTo(p2, 9)
        } else {
            val buff = room.makeBuff(36, 1, "\u7389\u5973\u5f52\u5143")
            buff.setOnGetAttrFilter(5) { it * 2 }
            buff.setTo(p1, 9)
        }
    }

    fun s101(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2,
                ctx.castPrefix
                + "\u300c\u865a\u5b9e\u81ea\u6709\u865a\u5b9e\u5728\uff0c\u5b9e\u5b9e\u865a\u865a\u653b\u4e0d\u7a7a\u300d\uff0c\$N\u4f9d\u7167\u865a\u5b9e\u4e4b\u7406\uff0c\u5c06\u624b\u4e2d\u7684\$w\u5316\u4e3a\u865a\u65e0\uff0c\u4eff\u4f5b\u9644\u5728\u4e86\u53cc\u624b\u4e4b\u4e0a\uff0c\u987f\u65f6\u611f\u89c9\u6218\u610f\u5f25\u6f2b\uff0c\u8eab\u4f53\u539a\u5b9e\u4e86\u8bb8\u591a\uff01")
        // Gauge and fp are granted right away, before the buff is set.
        p1.addGauge(9)
        p1.addFp((p1.getAttr(11) * 0.3).toInt())
        val buff = room.makeBuff(101, 1, "\u865a\u5b9e\u8bc0\u2160")
        buff.disarm(true)
        // The target's attribute 4 is read each time the filter runs, so the bonus follows the
        // target's current value.
        buff.setOnGetAttrFilter(4) { it + p2.getAttr(4) }
        buff.priority_2 = 1000
        buff.setTo(p1, 9)
    }

    fun s141(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2,
                ctx.castPrefix
                + "\u300c\u865a\u5b9e\u81ea\u6709\u865a\u5b9e\u5728\uff0c\u5b9e\u5b9e\u865a\u865a\u653b\u4e0d\u7a7a\u300d\uff0c\$N\u4f9d\u7167\u865a\u5b9e\u4e4b\u7406\uff0c\u5c06\u624b\u4e2d\u7684\$w\u5316\u4e3a\u865a\u65e0\uff0c\u4eff\u4f5b\u9644\u5728\u4e86\u53cc\u624b\u4e4b\u4e0a\uff0c\u987f\u65f6\u611f\u89c9\u6218\u610f\u5f25\u6f2b\uff0c\u8eab\u4f53\u539a\u5b9e\u4e86\u8bb8\u591a\uff01")
        p1.addGauge(9)
        p1.addFp((p1.getAttr(11) * 0.3).toInt())
        val buff = room.makeBuff(141, 1, "\u865a\u5b9e\u8bc0\u2161")
        buff.disarm(true)
        buff.setStuntWeaponType(6)
        buff.setStuntWeaponType(11)
        // The sum is read on every evaluation, so it tracks later changes on both sides.
        buff.setOnGetAttrFilter(4) { it + p1.getAttr(4) + p2.getAttr(4) }
        // This adds one gauge at the start of each round for as long as the buff lasts.
        buff.setOnRoundStartTrigger { p1.addGauge(1) }
        buff.priority_2 = 1000
        buff.setTo(p1, 9)
    }

    fun s102(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2,
                ctx.castPrefix
                + "\$N\u8fd0\u8f6c\u6df7\u5143\u4e00\u6c14\u529f\uff0c\u5c06\u300c\u4e7e\u300d\u300c\u5764\u300d\u300c\u5dfd\u300d\u300c\u9707\u300d\u300c\u574e\u300d\u300c\u79bb\u300d\u300c\u826e\u300d\u300c\u5151\u300d\u516b\u4e2a\u65b9\u5411\u7684\u5143\u6c14\u704c\u8f93\u5230\u81ea\u8eab\u4f53\u5185\uff0c\u987f\u65f6\u88ab\u516b\u8272\u5149\u73af\u7b3c\u7f69\uff01")
        val buff = room.makeBuff(102, 1, "\u516b\u65b9\u5f52\u5143")
        buff.setStuntWeaponType(1)
        buff.setStuntWeaponType(6)
        buff.setStuntWeaponType(7)
        buff.setStuntWeaponType(8)
        buff.setStuntWeaponType(9)
        buff.setStuntWeaponType(11)
        buff.setStuntWeaponType(16)
        buff.setStuntWeaponType(18)
        buff.onSetBuff { _, _ -> }
        buff.priority_2 = 1000
        buff.setTo(p1, 9)
    }

    fun s103(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2,
                ctx.castPrefix
                + "\$N\u5c06\u516b\u91cd\u52b2\u6c14\u8fd0\u81f3\u53cc\u638c\uff0c\u5168\u529b\u6253\u5411\$n\uff01")
        var count = 1
        val hit = { count++ }
        var roll = Math.random() * 4
        val combo = { hit() }
        // The lock runs 3 beyond the caster's current dz.
        p1.transfixed = p1.dz + 3
        room.putStat(p1, p2) { _, _ -> combo() }
    }

    fun s12(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2,
                ctx.castPrefix
                + "\$N\u547c\u559d\u4e00\u58f0\uff0c\u5c06\u6df7\u5143\u4e00\u6c14\u529f\u903c\u5230\u53cc\u638c\uff0c\u638c\u5fc3\u95ea\u51fa\u5947\u5f02\u7684\u5149\u8292\uff0c\u638c\u7f18\u950b\u5229\u7adf\u5982\u5200\u4e00\u822c\uff01")
        val buff = room.makeBuff(12, 1, "\u5316\u638c\u4e3a\u5200\u2160")
        // Both bonuses use the same sum with different divisors. For a sum of 160, attribute 0
        // gains 160 / 20 = 8 and attribute 4 gains 160 / 10 = 16.
        val i = (p1.getSkill(1) + p1.getSkill(12)) / 20
        buff.setOnGetAttrFilter(0) { it + i }
        val i1 = (p1.getSkill(1) + p1.getSkill(12)) / 10
        buff.setOnGetAttrFilter(4) { it + i1 }
        buff.onExpire { }
        buff.setTo(p1, 5)
    }
}
