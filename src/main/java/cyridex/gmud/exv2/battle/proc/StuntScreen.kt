/*
 * Shows a scrollable menu of the stunts that the player's battler p1 can pick right now, with a
 * side window listing each stunt's inner-force cost, gauge cost, cooldown and description, and
 * then carries out the chosen stunt. The entries come from the `windows` getter, which rebuilds
 * the shared companion state stuntIds, stuntNames and cnt. The cursor and onClick map a menu
 * position to a stunt id through stuntIds, so that array must be rebuilt before the menu is used.
 * process runs a full cast: a possible extra cast, the target's counter and evasion chances, the
 * effect itself, then gauge, inner-force and cooldown bookkeeping. processStunt handles only the
 * effect, either through a BattleScript method named after the id or through a hard-coded branch
 * that pushes view screens, buffs and battle statuses.
 */
package cyridex.gmud.exv2.battle.proc

import kotlin.math.absoluteValue
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.adapter.Mylog
import cyridex.gmud.exv2.battle.BattleLog
import cyridex.gmud.exv2.battle.BattleScreen
import cyridex.gmud.exv2.battle.BattleScreen.Companion.bsp
import cyridex.gmud.exv2.battle.Buff
import cyridex.gmud.exv2.battle.BuffPriority
import cyridex.gmud.exv2.battle.ControlScreen
import cyridex.gmud.exv2.battle.PureViewScreen
import cyridex.gmud.exv2.battle.ViewScreen
import cyridex.gmud.exv2.battle.proc.expand.BuffSpecial
import cyridex.gmud.exv2.battle.proc.expand.CastContext
import cyridex.gmud.exv2.battle.proc.stunt.BanZiJue
import cyridex.gmud.exv2.battle.proc.stunt.ChanZiJue
import cyridex.gmud.exv2.battle.proc.stunt.FeiLongTanYun
import cyridex.gmud.exv2.battle.proc.stunt.LiuLangWenYing
import cyridex.gmud.exv2.battle.proc.stunt.LuoYingBinFen
import cyridex.gmud.exv2.battle.proc.stunt.QianKunYiZhi
import cyridex.gmud.exv2.battle.proc.stunt.ZhuanZiJue
import cyridex.gmud.exv2.data.Item
import cyridex.gmud.exv2.data.MainChar
import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.data.StuntData
import cyridex.gmud.exv2.data.addDz
import cyridex.gmud.exv2.data.rndCheck
import cyridex.gmud.exv2.expand2.ktscript.BattleScript
import cyridex.gmud.exv2.js.JsRoom
import cyridex.gmud.exv2.ui.AutoWindow
import cyridex.gmud.exv2.ui.core.FullScreen
import cyridex.gmud.exv2.ui.core.ScrollableMenuScreen

/**
 * The superclass constructor reads windows, so the getter runs here and fills stuntIds before any
 * drawbg or click looks up an id.
 */
class StuntScreen : ScrollableMenuScreen(windows, 48, 44, 70, 10, false) {

    /**
     * Side panel whose text is rebuilt on every drawbg call from the highlighted stunt.
     */
    private var desWindow = AutoWindow(150, 20, 120, 160, "")

    init {
        this.refresh()
    }

    public override fun drawbg() {
        BattleScreen.drawBackground()
        // cursor is a menu position, so stuntIds[cursor] gives the stunt id of the highlighted
        // entry.
        val st = StuntData.getInstance(stuntIds[cursor])
        desWindow.text = "消耗内力：" + st.cost + "\n" +
                "消耗怒气：" + BattleScreen.p1().getStuntGaugeCost(st) + "\n" +
                "收招回合数：" + BattleScreen.p1().getStuntCD(st) + "\n\n" +
                st.des
        desWindow.draw()
    }

    public override fun onClick(index: Int) {
        // canUse returns null when p1 may use the stunt; otherwise it returns a message, which is
        // shown instead of casting.
        val l = StuntData.getInstance(stuntIds[index]).canUse(BattleScreen.p1())
        if (l == null) {
            // The menu is popped first, and then the stunt is processed with p1 as caster and p2
            // as target.
            FullScreen.game.popScreen()
            process(BattleScreen.p1(), BattleScreen.p2(), stuntIds[index]) //传入的是绝招id，而不是菜单中的序号
        } else {
             PureViewScreen(l).pushToGame()
        }
    }

    public override fun onCancel() {
        // Cancelling replaces this menu with a fresh ControlScreen instead of popping back.
        ControlScreen().replaceCurrent()
    }

    companion object {

        /**
         * Tags written to PreAttackStatus.stuntSpecial by the stunt 39 and 41 branches of
         * processStunt.
         */
        const val STUNTSPECIAL_LUANBOLIANDA = 1
        const val STUNTSPECIAL_PINGSHALUOYAN = 3
        const val STUNTSPECIAL_ZIRANZHUFU = 4

        /**
         * Number of entries picked in the last rebuild, always equal to stuntNames.size
         * afterwards.
         */
        internal var cnt = 0
        var i = 0
        /**
         * Runs parallel to stuntNames, so slot k holds the id of menu entry k; slots from cnt
         * onward keep 0.
         */
        internal var stuntIds = IntArray(20)
        internal var stuntNames = ArrayList<String>()

        /**
         * True exactly when canUse reports no blocking message.
         */
        fun canuse(zdp: Npc, stuntId: Int): Boolean {
            return StuntData.getInstance(stuntId).canUse(zdp) == null
        }

        /**
         * Rebuilt on every read. stuntIds, stuntNames and cnt are reset, and stuntIds[k] holds the
         * stunt id for menu entry k because it is filled at index stuntNames.size. stuntIds has
         * room for every stunt.
         */
        internal val windows: Array<String>
            get() {
                cnt = 0
                stuntIds = IntArray(StuntData.getInstance().size)
                stuntNames = ArrayList<String>()
                for (data in StuntData.getInstance()) {
                    // pick starts at 1, and any unmet requirement clears it to 0.
                    var pick = 1
                    // Five slot requirements: -1 means the slot is unconstrained; any other value
                    // must equal the battler's skillsckd entry in that slot exactly.
                    for (i in 0..4) {
                        if (data.equipSkillNeeded[i] > -1 && BattleScreen.p1().skillsckd[i] != data.equipSkillNeeded[i]) {
                            pick = 0
                            break
                        }
                    }
                    // The empty then-branch means pick is cleared only when a weapon type is
                    // required and isWeaponTypeValid fails; the talent and buff checks below use
                    // the same pattern.
                    if (data.weaponType > -1) if (data.isWeaponTypeValid(BattleScreen.p1())) else pick = 0
                    if (data.talentNeeded > -1) if (BattleScreen.p1().haveTalent(data.talentNeeded)) else pick = 0
                    // Every listed item must be equipped; the first missing one rejects the stunt.
                    if (data.equipmentNeeded.isNotEmpty()) {
                        for (item in data.equipmentNeeded) {
                            if (!BattleScreen.p1().equips(item)) {
                                pick = 0
                                break
                            }
                        }
                    }
                    if (data.requireBuff > -1) {
                        if (BattleScreen.p1().haveBuff(data.requireBuff)) else pick = 0
                    }
                    // Runs after all checks, so with talent 6 the stunt stored in copyStunt is
                    // listed even if every requirement failed; process records that id on a
                    // defender with the same talent.
                    if (BattleScreen.p1().haveTalent(6) && data.id == BattleScreen.p1().copyStunt) pick = 1

                    if (pick != 0) {
                        // The slot is taken from stuntNames.size before the add, which keeps both
                        // lists aligned.
                        stuntIds[stuntNames.size] = data.id
                        stuntNames.add(data.name)
                        cnt++

                    }
                }
                return stuntNames.toTypedArray<String>()
            }

        @Suppress("UNUSED_VALUE")
        fun process(zdp: Npc, bdp: Npc, stuntId: Int) {
            // ctx gathers castPrefix text from the extra-cast and drain checks and passes it to
            // the effect messages.
            var ctx = CastContext()
            val data = StuntData.getInstance(stuntId)
            val stuntName = data.name
            // With talent 233 there is a coin-flip chance to push a FreeStatus and add a prefix;
            // this happens before the evasion check, so it applies even if the stunt is evaded.
            if (zdp.haveTalent(233)) {
                if (Gmud.rand.nextBoolean()) {
                    ctx.castPrefix = ctx.castPrefix + "【多重施法】"
                    FreeStatus(zdp, bdp).pushToBattle()
                }
            }
            // Only stunts with no talent or equipment requirement can be copied back. rate = level
            // × (0.001 × (bdp.fp − zdp.fp)/(sum + 1) + 0.001); for example, level 200, bdp.fp 3000
            // and zdp.fp 1000 give 200 × (2000 × 0.001/4001 + 0.001) ≈ 0.3.
            if (data.talentNeeded == -1 && data.equipmentNeeded.isEmpty() && bdp.getSkill(190) > 0) {
                var base = bdp.getSkill(190).toDouble()
                val pp1 = (bdp.fp - zdp.fp).toDouble()
                val pp2 = (bdp.fp + zdp.fp).toDouble()
                val rate = base * (pp1 * 0.001 / (pp2 + 1) + 0.001)
                if (rndCheck(rate)) {
                    BattleLog.appendLog("触发了小无相功")
                    // Buff 1205 lifts each skill with pos below 4 whose base level is under the
                    // target's base skill-190 level up to that level; otherwise, or with no owner,
                    // the level j passes through unchanged.
                    Buff.buff(1205, 0, "小无相功-临时技能等级", BuffPriority.FIXED)
                            .setSkillLvlFilter{ buff, i, j->
                                val s = Gmud.skill[i]
                                val owner = buff.battler
                                if (owner != null) {
                                    if (s.pos < 4 && owner.getBaseSkillLvl(i) < owner.getBaseSkillLvl(190))
                                        return@setSkillLvlFilter owner.getBaseSkillLvl(190)
                                }
                                return@setSkillLvlFilter j
                            }
                            .setTo(bdp, 1)
                    // Two stats are queued on JsRoom with bdp first: one sets buff 1205 on that
                    // battler to 0, the other has bdp run the same stunt's effect on zdp and shows
                    // the copy message.
                    JsRoom.instance.putStat(bdp, zdp) { p: Npc, _: Npc ->
                        p.setBuff(
                            1205,
                            0
                        )
                    }
                    JsRoom.instance.putStat(bdp, zdp) { p1: Npc, p2: Npc ->
                        processStunt(p1, p2, stuntId, CastContext("【小无相功】"))
                        JsRoom.instance.putView(p1, p2, "\$N运转小无相功，竟然依葫芦画瓢，施展了\$n的绝招【" + stuntName + "】！")
                    }
                }
            }
            // blocked stays true when the target has 9 or more energy, which spends 9 without a
            // roll, or when the skill-120 check succeeds, which adds 3 energy; only a failed check
            // clears it.
            var blocked: Boolean = true //对方是否以横空挪移躲开了绝招
            if (BuffSpecial.getEnergy(bdp) >= 9) {
                BuffSpecial.addEnergy(bdp, -9)
            } else if(!rndCheck(bdp.getSkill(120) * 0.001F)) {
                blocked = false
            } else {
                BuffSpecial.addEnergy(bdp, 3)
            }

            // On evasion the caster's transfixed is set to 3 and the method returns, so no effect,
            // gauge, inner force or cooldown is applied.
            if (blocked) {
                ViewScreen(bsp(zdp, bdp, "【九阴神功·横空挪移】\$N正要发动绝招【" + stuntName + "】，突然\$n身影凭空消失，\$N愕然呆立在原地！")).pushToGame()
                zdp.transfixed = 3
                return
            }


            BattleLog.appendLog("%s正在使用绝招【%s】", zdp.name, stuntName)
            // Throws if the caster has no battleData; the value is read at the end for buff 1116.
            val battleData = zdp.battleData!!
            // For stunts with aiUsage 0, buff 1117 queues a second effect through processStunt,
            // which charges no cost and sets no cooldown.
            if(data.aiUsage == 0 && zdp.haveBuff(1117)) {
                //额外再施展一次
                Status.generate(zdp, bdp)
                {
                    processStunt(zdp, bdp, stuntId, CastContext("峨眉心法"))
                }.pushToBattle()
            }
            // The target's skill-167 level gives a chance of level × 0.002 (level 250 gives 0.5).
            // It drains data.cost from the caster on top of the normal deduction below, and heals
            // the target by |drained × xiqiRate|.
            if (bdp.getSkill(167) > 0) {
                val rate = bdp.getSkill(167).toDouble()
                if (rndCheck(rate * 0.002)) {
                    ctx.castPrefix = ctx.castPrefix + "【吸星大法】"
                    val qi = zdp.addFp(-data.cost, "吸星大法")
                    val value = (qi * bdp.xiqiRate).absoluteValue.toInt()
                    bdp.cure(value)
                    bdp.rec(value)
                }
            }
            // The effect runs before any cost is charged, so the checks inside processStunt see
            // the caster's pre-cast gauge and inner force.
            processStunt(zdp, bdp, stuntId,ctx)
            var cost = zdp.getStuntGaugeCost(data)

            // Talent 5004 spends the whole gauge and gives the target one dz per threshold
            // reached: a gauge of 8 passes 3 and 7, which gives dz 2, and 12 or more gives 3.
            if (zdp.haveTalent(5004)) {
                cost = zdp.gauge //消耗全部怒气
                var dz = 0
                if (cost >= 3) dz += 1
                if (cost >= 7) dz += 1
                if (cost >= 12) dz += 1
                if (dz > 0)
                    bdp.addDz(dz)
            }
            zdp.addGauge(-cost)
            zdp.addFp(-data.cost, "绝招消耗")
            // The cooldown from getStuntCD is stored for this stunt id; talent 101 and buff 1112
            // below reset it to 0.
            zdp.setSz(stuntId, zdp.getStuntCD(data))
            // A defender with talent 6 records only stunts that need no talent, and the windows
            // getter then lists that stunt for it.
            if (bdp.haveTalent(6) && data.talentNeeded<0) {
                bdp.copyStunt = data.id
            }
            // Buff 1104 refunds the normal gauge cost, not the amount actually spent, so under
            // talent 5004 only part of the gauge comes back.
            if (zdp.getBuff(1104) > 0) {
                zdp.addGauge(zdp.getStuntGaugeCost(data))
            }
            // The defender's talent 5013 takes one more gauge point from the caster.
            if (bdp.haveTalent(5013)) {
                zdp.addGauge(-1)
            }
            // Refunds data.cost after the deduction; together with buff 1012 the cost is refunded
            // twice, so the caster ends up data.cost higher unless the drain check fired.
            if (zdp.haveTalent(101)) { //绝招不消耗内力
                zdp.fp = zdp.fp + data.cost
                zdp.setSz(stuntId, 0)
            }
            if (zdp.haveBuff(1012)) //返还内力消耗
            {
                zdp.fp = zdp.fp + data.cost
            }
            if (zdp.haveBuff(1112)) //无需收招
            {
                zdp.setSz(stuntId, 0)
            }
            // 75% chance to restore a percentage of inner force equal to 10 + 5 × baofa_lvl, with
            // a default level of 1; level 3 gives 25.
            if (zdp.haveBuff(1116) && Math.random()<0.75) {
                val d2 = 10 + 5 * battleData.buffInstance[1116]!!.tag.getInt("baofa_lvl",1)
                zdp.addPercentFp(d2.toDouble(), "全真内功爆发")
            }
        }
        /**
         * Applies only the effect: no evasion, cost or cooldown, which is why the extra casts call
         * it directly.
         */
        fun processStunt(zdp: Npc, bdp: Npc, stuntId: Int, ctx: CastContext = CastContext()){
            val data = StuntData.getInstance(stuntId)
            val useScript = data.useScript
            if (useScript) {
                Mylog.i("正在准备执行脚本")
                // Calls BattleScript's method named "s" followed by the id with (Npc, Npc,
                // CastContext); reflection throws if that method does not exist.
                BattleScript.javaClass.getDeclaredMethod("s$stuntId", Npc::class.java, Npc::class.java, CastContext::class.java).invoke(BattleScript, zdp, bdp, ctx)
            } else {
                // Ids without a branch produce no effect.
                when (stuntId) {
                    4/*缠字诀*/ -> {
                        ViewScreen(bsp(zdp, bdp, ctx.castPrefix +"\$N每一招均是以弧形刺出，弧形收回，绵绵不绝，逐步向\$n收紧！")).pushToGame()
                        ChanZiJue(zdp, bdp).pushToBattle()
                    }
                    43/*天地自在*/ -> {
                        ViewScreen(bsp(zdp, bdp, ctx.castPrefix +"\$N暗运内力，体内一股气劲便仿佛活了一般生生不息。")).pushToGame()
                        Buff.buff(stuntId, 1, "天地自在", BuffPriority.LOW).setTo(zdp, 10)
                    }
                    23/*忍法影分身*/ -> {
                        ViewScreen(bsp(zdp, bdp, ctx.castPrefix +"\$N双手合掌身形急转，一声低喝中，身影一分为二，\$n一时竟分辩不出真假！")).pushToGame()
                        // The duration uses integer division: skills 100 and 140 give 240/40 = 6.
                        val k = (zdp.getSkill(0) + zdp.getSkill(26)) / 40
                        Buff.buff(stuntId, 1, "忍法影分身", BuffPriority.HIGH)
                            .onExpire{
                                ViewScreen(bsp(zdp,bdp,"\$N忍法影分身运行完毕，制造出来的幻影也跟著消失。")).pushToGame()
                            }
                            .setTo(zdp, k)
                    }
                    11 /*【柳浪闻莺】*/ -> {
                        ViewScreen(bsp(zdp, bdp, ctx.castPrefix +"\$N使出柳浪闻莺绝技，向\$n同时击出两掌一刀，一时间刀浪如柳，掌风如莺！")).pushToGame()
                        LiuLangWenYing(zdp, bdp, LiuLangWenYing.Type.LIULANGWENYING).pushToBattle()
                    }
                    13 /*【八卦刀影掌】*/ -> {
                        ViewScreen(bsp(zdp, bdp, ctx.castPrefix +"\$N使出八卦门刀影掌绝学，一时间刀光闪闪，掌风呼啸，刀光掌影直向\$n扑来！")).pushToGame()
                        LiuLangWenYing(zdp, bdp, LiuLangWenYing.Type.BAGUADAOZHANGYING).pushToBattle()
                    }
                    // Same message as 13, but with a different LiuLangWenYing type.
                    14 -> {
                        ViewScreen(bsp(zdp, bdp, ctx.castPrefix +"\$N使出八卦门刀影掌绝学，一时间刀光闪闪，掌风呼啸，刀光掌影直向\$n扑来！")).pushToGame()
                        LiuLangWenYing(zdp, bdp, LiuLangWenYing.Type.BAZHENDAOZHANGYING).pushToBattle()
                    }
                    142 /*自然幻化*/ -> {
                        // First runs stunt 27's effect with its own prefix, then adds buff 142 for
                        // 6.
                        processStunt(zdp, bdp, 27, CastContext("【自然祝福】"))
                        JsRoom.instance.putView(zdp, bdp, ctx.castPrefix +"\$N将神鹰之力运转到极致，顿时受到了自然的祝福，召唤出了一个一模一样的分身和一只金眼铁爪的苍鹰！")
                        Buff.buff(142, 1, "自然幻化", BuffPriority.HIGH).setTo(zdp, 6)
                    }
                    25 /*【飞龙探云手】*/ -> {
                        ViewScreen(bsp(zdp, bdp, ctx.castPrefix +"\$N发动绝技【飞龙探云手】探向\$n囊中！")).pushToGame()
                        FeiLongTanYun(zdp, bdp).pushToBattle()
                    }
                    10 /*落英缤纷*/ -> {
                        ViewScreen(bsp(zdp, bdp, ctx.castPrefix +"\$N手中\$w轻舞，划出一个又一个圈子，\$n跟著鞭圈一绕，登时眼花缭乱！")).pushToGame()
                        LuoYingBinFen(zdp, bdp).pushToBattle()
                    }
                    76/*生死符*/ -> {
                        ViewScreen(bsp(zdp, bdp, ctx.castPrefix +"\$N以内力凝水成冰，制造出逍遥派独门暗器【生死符】！")).pushToGame()
                        // Item 325 is upgraded by skill-105 level / 8, and each rune gets a0 = 1
                        // and a1 = 7.
                        var di = Item.generateItem(325, -1)
                        di.randomUpdate(zdp.getSkill(105) / 8)
                        di.runes.forEach { j ->
                            j.a0 = 1
                            j.a1 = 7
                        }
                        // A non-AI caster is cast to MainChar, which throws if it is any other Npc
                        // type.
                        if (zdp.isAI())
                            zdp.getAvailableItems().add(di)
                        else
                            (zdp as MainChar).force_give(di)
                    }
                    31/*神龙束缚*/ -> {
                        ViewScreen(bsp(zdp, bdp, ctx.castPrefix +"\$N突然俯身运气，手中\$w顿时像一条灵巧的龙一般缠向\$n的下盘")).pushToGame()
                        // Hit chance = (80 + attribute-1 difference)/100: 30 against 20 gives 0.9,
                        // a lead of 20 or more always hits, and −80 or less never hits.
                        var c = zdp.getAttr(1) - bdp.getAttr(1)
                        var c2 = (80.toDouble() + c) / 100.0
                        Mylog.i("命中率=" + c2)
                        if (Math.random() < c2) {
                            // On a hit the target loses 25 in attributes 6, 1 and 7 for 5, and the
                            // expiry message is pushed when it ends.
                            Buff.buff(stuntId, -1, "神龙束缚", BuffPriority.LOW)
                                    .onGetAttr(6) { j -> j + (-25) }
                                    .onGetAttr(1) { j -> j + (-25) }
                                    .onGetAttr(7) { j -> j + (-25) }
                                    .onExpire{
                                        ViewScreen(bsp(zdp,bdp,"\$n摆脱了\$N的束缚，攻守自如多了。")).pushToGame()
                                    }
                                    .setTo(bdp, 5)
                            object: Status(zdp, bdp){
                                override fun execute(){
                                    ViewScreen(bsp(zdp, bdp, "\$n立刻就被\$w束缚起来。虽然很快便用力挣脱，但是双腿受了伤害，身法顿时大减。 ")).pushToGame()
                                }
                            }.pushToBattle()
                        } else {
                            object : Status(zdp, bdp) {
                                override fun execute() {
                                    ViewScreen(bsp(zdp, bdp, "\$n用力一跃，躲开了\$N的攻击")).pushToGame()
                                    // On a miss the caster's transfixed is set to its current dz
                                    // plus 3.
                                    zdp.transfixed = (zdp.dz + 3)
                                }
                            }.pushToBattle()
                        }
                    }
                    38/*飘零残滓*/ -> {
                        ViewScreen(bsp(zdp, bdp, ctx.castPrefix +"\$N双手一晃，两只芊芊玉手仿佛生了风一样变得轻灵起来，令人捉摸不透。")).pushToGame()
                        // Looks up the skill by name; its level / 3 is added to attribute 13 for
                        // 10.
                        var sk = Gmud.findSkill("一剪梅花手")
                        val k = zdp.getSkill(sk.id) / 3
                        Buff.buff(stuntId, 1, "飘零残滓", BuffPriority.LOW)
                            .onGetAttr(13) { j -> j + k }
                            .setTo(zdp, 10)
                    }
                    24/*乾坤一掷*/ -> {
                        ViewScreen(bsp(zdp, bdp, ctx.castPrefix +"\$N发动【乾坤一掷】袋中金钱化为一道金色闪电向\$n猛劈过来！")).pushToGame()
                        QianKunYiZhi(zdp, bdp).pushToBattle()
                    }
                    39/*乱波连打*/ -> {
                        // No view screen is pushed here; the PreAttackStatus carries the prefix
                        // text and the stuntSpecial tag.
                        var s = PreAttackStatus(zdp, bdp, null, ctx.castPrefix +"【乱波连打】").also {
                            it.stuntSpecial = STUNTSPECIAL_LUANBOLIANDA
                        }
                        s.pushToBattle()
                    }
                    41/*【平沙落雁式】*/ -> {
                        var s = PreAttackStatus(zdp, bdp, null, ctx.castPrefix +"【平沙落雁式】").also {
                            // Besides the tag, this status sets nodb and adds 0.3 to hitBouns.
                            it.nodb = true
                            it.hitBouns += 0.3F
                            it.stuntSpecial = STUNTSPECIAL_PINGSHALUOYAN
                        }
                        s.pushToBattle()
                    }
                    33/*绊字诀*/ -> {
                        ViewScreen(bsp(zdp, bdp, ctx.castPrefix +"\$N使用绊字诀，手中\$w向\$n下盘连环绊去！")).pushToGame()
                        BanZiJue(zdp, bdp).pushToBattle()
                    }
                    32/*转字诀*/ -> {
                        ViewScreen(bsp(zdp, bdp, ctx.castPrefix +"\$N使用转字诀，对\$n连出三棍！")).pushToGame()
                        ZhuanZiJue(zdp, bdp).pushToBattle()
                    }
                    27/*【飞鹰召唤】*/ -> {
                        ViewScreen(bsp(zdp, bdp, ctx.castPrefix +"\$N嘬唇长啸，唿哨声中半空里一声长鸣，一只金眼铁爪苍鹰盘旋而至！")).pushToGame()
                        Buff.buff(stuntId, 1, "飞鹰召唤", BuffPriority.HIGH)
                            .onExpire{
                                ViewScreen(bsp(zdp,bdp,"铁爪苍鹰一声嘶啸，转了个圈渐渐地飞远了。")).pushToGame()
                            }
                            .setTo(zdp, zdp.getSkill(104)/50 + 5)
                    }
                    18/*雷动九天*/ -> {
                        ViewScreen(bsp(zdp, bdp, ctx.castPrefix +"\$N默念红莲教义，周身啪啪做响，真气流转间，好像手上的力道加强了！")).pushToGame()
                        // Skills 0 and 25 at 100 each give 200/10 + 3 = 23, which is added to
                        // attribute 0 for 9.
                        var k = (zdp.getSkill(0) + zdp.getSkill(25)) / 10 + 3
                        Buff.buff(stuntId, 1, "雷动九天", BuffPriority.LOW)
                            .onGetAttr(0) { j: Int -> j + k }
                            .setTo(zdp, 9)
                    }
                }
            }
        }
    }
}
