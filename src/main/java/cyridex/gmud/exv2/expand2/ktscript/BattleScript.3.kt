package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.battle.proc.expand.CastContext
import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.js.JsRoom

/**
 * Battle skill effects that place their text in the room and apply their
 * buffs and stat changes.
 */
class BattleScript {

    fun s66(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "${'$'}N运转六阳之力，竟使${'$'}n的战意如冰雪般消融！")
        // A negative amount drains the target's gauge.
        p2.addGauge(-12)
    }

    fun s67(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "${'$'}N暗蓄内力，顿时战意暴增，竟一拳将${'$'}n的精神击垮！")
        p1.addGauge(3)
        p2.addGauge(-3)
    }

    fun s68(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "${'$'}N凝神定气，将内力灌注双掌，全力拍向${'$'}n！")
        room.putStat(p1, p2) { _, _ -> }
    }

    fun s69(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "${'$'}N凝神定气，借助风暴之势向${'$'}n砸去！")
        room.putStat(p1, p2) { _, _ -> } }

    fun s70(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "${'$'}N默念咒语，将冻气灌注双掌，随即拍向${'$'}n！")
        room.putStat(p1, p2) { _, _ -> }
    }

    fun s71(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "${'$'}N默念「喜乐悲愁，尽归尘土」之教义，将大九天手九式合一，化作凌厉的一击向${'$'}n打去！")
        room.putStat(p1, p2) { _, _ -> }
    }

    fun s85(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "${'$'}N举起手中的${'$'}w，召唤出无数风刃向${'$'}n切去！")
        room.putStat(p1, p2) { _, _ -> }
    }

    fun s30(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "${'$'}N口中默念佛经，将手中${'$'}w绕了个弧，挂起一阵狂风，狠狠扫向${'$'}n的伤口！")
        room.putStat(p1, p2) { _, _ -> }
    }

    fun s74(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "${'$'}N挥舞手中的${'$'}w，扫出无数花叶袭向${'$'}n！")
        room.putStat(p1, p2) { _, _ -> }
    }

    fun s75(p1: Npc, p2: Npc, ctx: CastContext) {
        val weapon = room.genItem(324, 80)
        // Integer division truncates toward zero: pjLvl 60 gives 40 / 8 + 1 = 6, while pjLvl 12
        // gives -8 / 8 + 1 = 0.
        weapon.randomUpdate((p1.pjLvl - 20) / 8 + 1)
        room.makeBuff(75, 1, "召唤圣剑").also {
            it.setWeaponOverride(weapon, 10)
            // Set above the 1000 used by the animal forms.
            it.priority_2 = 2000
        }.setTo(p1, 9)
        room.putView(p1, p2, ctx.castPrefix + "${'$'}N念动咒语，手中竟凭空出现一把圣剑！")
    }

    fun s77(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "${'$'}N将浑身力道集中在右手指尖，点向${'$'}n的要害！")
        room.putStat(p1, p2) { _, _ -> }
    }

    fun s107(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "${'$'}N兽性大发，向${'$'}n猛攻而来！")
        // Counts the strikes of the rampage
        var wave = 1
        fun rampage() {
            wave++
        }
        // wave is local, so the count starts again at 1 on every cast and rises once each time the
        // callback runs.
        room.putStat(p1, p2) { _, _ -> rampage() }
    }

    fun s80(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "${'$'}N聚气凝神，长啸一声，召唤出无数鳄灵袭向${'$'}n，气势极其惊人！")
        room.putStat(p1, p2) { _, _ -> }
    }

    fun s78(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "${'$'}N暗运龙象般若功不二法门，周身云雾缭绕，低喝声中竟然化身为熊灵「阿克图瑞斯」！")
        val buff = room.makeBuff(78, 1, "熊之化身")
        // Integer division truncates: skills 104, 0 and 103 summing to 500 give 100 here, 500 / 25
        // + 20 = 40 below, and 750 for the hit point bonus.
        var skillBonus = (p1.getSkill(104) + p1.getSkill(0) + p1.getSkill(103)) / 5
        buff.setOnGetAttrFilter(5) { it + skillBonus }
        var smallBonus = (p1.getSkill(104) + p1.getSkill(0) + p1.getSkill(103)) / 25 + 20
        buff.setOnGetAttrFilter(3) { it + smallBonus }
        var hpBonus = p1.getSkill(104) + p1.getSkill(0) + p1.getSkill(103) + 250
        // The same 250-plus skill sum is also the amount passed to cure and rec below, so the heal
        // matches the hit point bonus.
        buff.setOnGetAttrFilter(10) { it + hpBonus }
        buff.setOnGetAttrFilter(19) { it }
        buff.onExpire { }
        buff.battlePixmapOverride = "熊.png"
        buff.priority_2 = 1000
        // Duration grows one turn per 50 points of skill 104 on top of 5, e.g. 230 gives 230 / 50
        // + 5 = 9.
        buff.setTo(p1, p1.getSkill(104) / 50 + 5)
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
        var skillBonus = (p1.getSkill(104) + p1.getSkill(0) + p1.getSkill(103)) / 5
        buff.setOnGetAttrFilter(4) { it + skillBonus }
        var smallBonus = (p1.getSkill(104) + p1.getSkill(0) + p1.getSkill(103)) / 25 + 20
        buff.setOnGetAttrFilter(0) { it + smallBonus }
        buff.setOnGetAttrFilter(12) { it }
        buff.setOnGetAttrFilter(17) { it }
        buff.onExpire { }
        buff.battlePixmapOverride = "狼.png"
        buff.priority_2 = 1000
        buff.setTo(p1, p1.getSkill(104) / 50 + 5)
        // Clears the other three forms, ids 72, 78 and 79, so only this form's buff stays set.
        p1.setBuff(72, 0)
        p1.setBuff(78, 0)
        p1.setBuff(79, 0)
    }

    fun s79(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "${'$'}N双目紧闭，渐渐散发出浓烈的自然气息，不一会便化作鹿魂「布尔维克」！")
        val buff = room.makeBuff(79, 1, "鹿之化身")
        var skillBonus = (p1.getSkill(104) + p1.getSkill(0) + p1.getSkill(103)) / 5
        buff.setOnGetAttrFilter(6) { it + skillBonus }
        var smallBonus = (p1.getSkill(104) + p1.getSkill(0) + p1.getSkill(103)) / 25 + 20
        buff.setOnGetAttrFilter(2) { it + smallBonus }
        buff.setOnGetAttrFilter(13) { it }
        buff.setOnGetAttrFilter(18) { it }
        buff.onExpire { }
        buff.battlePixmapOverride = "鹿.png"
        buff.priority_2 = 1000
        buff.setTo(p1, p1.getSkill(104) / 50 + 5)
        // Clears forms 72, 73 and 78, leaving only this form's buff set.
        p1.setBuff(72, 0)
        p1.setBuff(73, 0)
        p1.setBuff(78, 0)
    }

    fun s72(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "${'$'}N略一提气，运起龙象般若功，手作飞鹰状，足不沾地，双手越舞越快，逐渐幻作神鹰「班萨罗斯」！")
        val buff = room.makeBuff(72, 1, "鹰之化身")
        var skillBonus = (p1.getSkill(104) + p1.getSkill(0) + p1.getSkill(103)) / 5
        buff.setOnGetAttrFilter(7) { it + skillBonus }
        var smallBonus = (p1.getSkill(104) + p1.getSkill(0) + p1.getSkill(103)) / 25 + 20
        buff.setOnGetAttrFilter(1) { it + smallBonus }
        buff.setOnGetAttrFilter(20) { it }
        buff.setOnGetAttrFilter(21) { it }
        buff.onExpire { }
        buff.battlePixmapOverride = "鹰.png"
        buff.priority_2 = 1000
        buff.setTo(p1, p1.getSkill(104) / 50 + 5)
        // Clears forms 73, 78 and 79, leaving only this form's buff set.
        p1.setBuff(73, 0)
        p1.setBuff(78, 0)
        p1.setBuff(79, 0)
    }

    fun s82(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "${'$'}N默念咒语，召唤电芒袭向${'$'}n！")
        room.putStat(p1, p2) { _, _ -> }
    }

    fun s83(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "${'$'}N默念咒语，操纵数道天雷对${'$'}n进行恐怖的攻击！")
        room.putStat(p1, p2) { _, _ -> }
    }

    fun s84(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "${'$'}N默念咒语，创造出雷神结界将${'$'}n和自己笼罩！")
        room.putStat(p1, p2) { _, _ -> }
    }

    fun s86(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "${'$'}N默念咒语，顿时周身被春风笼罩，仿佛获得了风神的祝福！")
        val buff = room.makeBuff(86, 1, "如沐春风")
        // Skills 5 and 116 summing to 250 give each of attributes 4 and 6 a bonus of 50 for 5
        // turns.
        val bonus = (p1.getSkill(5) + p1.getSkill(116)) / 5
        buff.setOnGetAttrFilter(4) { it + bonus }
        buff.setOnGetAttrFilter(6) { it + bonus }
        buff.setTo(p1, 5)
        // toInt truncates, so attribute 10 at 301 heals 150.
        p1.cure((p1.getAttr(10) * 0.5).toInt())
        p1.rec((p1.getAttr(10) * 0.5).toInt())
    }

    fun s87(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(p1, p2, ctx.castPrefix + "${'$'}N将手中的${'$'}w高高举起，仿佛得到了风神的庇护，召唤出风神结界将${'$'}n笼罩！")
        room.putStat(p1, p2) { _, _ -> }
    }

    companion object {
        /**
         * Fetched once and shared by every instance and every skill method.
         */
        private val room: JsRoom = getRoom()
    }
}
