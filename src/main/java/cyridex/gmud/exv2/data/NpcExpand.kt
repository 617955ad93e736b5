/*
 * Extension functions on Npc for battle damage, stamina recovery and buff purging, plus a few
 * derived values. processBattleDamage takes a raw stamina and life damage pair through a fixed
 * chain of talent, skill and buff checks. It writes the result to the receiver, then passes the
 * stamina actually lost to each buff's onDmgListener. The 1207 buff it creates banks unresolved
 * overflow damage in its "dmg" tag, and recoverSp spends incoming healing on that bank first. The
 * purge functions end buffs by setting round to 0 and return how many they ended.
 */
package cyridex.gmud.exv2.data

import com.badlogic.gdx.Application
import com.badlogic.gdx.Gdx
import cyridex.gmud.exv2.GameConstants
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.adapter.Mylog
import cyridex.gmud.exv2.battle.BattleLog
import cyridex.gmud.exv2.battle.BattleScreen
import cyridex.gmud.exv2.battle.Buff
import cyridex.gmud.exv2.battle.BuffPriority
import cyridex.gmud.exv2.battle.PurgePriority
import cyridex.gmud.exv2.battle.proc.expand.BuffSpecial
import cyridex.gmud.exv2.battle.proc.expand.CommonDmgContext
import cyridex.gmud.exv2.battle.proc.expand.DmgContext
import cyridex.gmud.exv2.js.JsRoom
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * Returns the stamina actually lost, which is oldSp minus the final sp and never negative, rather
 * than the computed damage, so healing applied inside the call lowers it. Order matters: the
 * multipliers run before the shield and reduction steps, and the lethal guards near the end see
 * the fully reduced numbers.
 */
fun processBattleDamage(
    sender: Npc, receiver: Npc, damage: Int, hpDmg: Int,
    ctx: DmgContext = CommonDmgContext(), reason: String = "其他",
    isAttack: Boolean = false
): Int {
    val oldSp = receiver.sp
    // Both values are worked in doubles so the chained multipliers keep their fractions; they are
    // truncated only when written to sp and hp.
    var damage = damage.toDouble()
    var hpDmg = hpDmg.toDouble()
    Mylog.d(
        "%s正在对%s造成伤害，初始伤害为%d/%d",
        sender.getName(),
        receiver.getName(),
        damage.toInt(),
        hpDmg.toInt()
    )
    BattleLog.appendVerbose(
        "%s正在对%s造成伤害，初始伤害为%d/%d",
        sender.getName(),
        receiver.getName(),
        damage.toInt(),
        hpDmg.toInt()
    )

    // 北冥神功吸取攻击方内力
    receiver.getSkill(52).also { bmsg ->
        if (bmsg > 0) {
            // The minus sign applies after coerceAtLeast, so the drain is at least the skill
            // level. At level 100, 500 damage gives 500*100*0.002 = 100, a drain of -100, and 100
            // damage gives 20, raised to 100.
            val fpSteal = -(damage * bmsg * 0.002).toInt().coerceAtLeast(bmsg)
            // The receiver gains back only the amount addFp reports, so a sender with little inner
            // power loses and gives less.
            val actualFpSteal = sender.addFp(fpSteal, "北冥神功")
            BattleLog.appendVerbose("%s被%s的北冥神功吸取了%d点内力", sender.name, receiver.name, actualFpSteal)
            receiver.addFp(-actualFpSteal, "北冥神功")
        }
    }

    // 生命伤害不为负，体力伤害不低于生命伤害
    if (hpDmg < 0) {
        hpDmg = 0.0
    }
    // From here on, damage starts at least equal to hpDmg.
    damage = max(hpDmg,damage)
    // 受到的伤害+20%
    if (receiver.haveTalent(236)) {
        damage *= 1.2
    }
    // 按已损失体力比例增加伤害
    if (sender.haveTalent(234)) {
        val maxSp = sender.getAttr(10)
        // This is the lost fraction of max stamina. With max 1000 and sp 400 it is 0.6, so damage
        // is multiplied by 1.6.
        val bonus = (maxSp - sender.sp) * 1.0 / maxSp
        BattleLog.appendLog("杨过天赋增加了%2f伤害", bonus)
        damage *= 1 + bonus
    }
    // 体力高于一半时伤害+10%
    if (sender.haveTalent(5010)) {
        if (sender.sp.toDouble() > 0.5 * sender.getAttr(10)) {
            damage *= 1.1
        }
    }
    // 体力低于一半时受到的伤害-10%
    if (receiver.haveTalent(5010)) {
        if (receiver.sp.toDouble() < 0.5 * receiver.getAttr(10)) {
            damage *= 0.9
        }
    }
    // 恩赐解脱：15%概率将本次伤害提升50%
    if (sender != receiver && sender.haveTalent(5011)) {
        // Skipped for self-damage.
        if (Math.random() < 0.15) {
            damage *= 1.5
            ctx.hitPrefix = ctx.hitPrefix + "【恩赐解脱】"
        }
    }
    if (Gdx.app.type == Application.ApplicationType.HeadlessDesktop) {
        // Applies only in headless runs, where session must be non-null. Round 150 multiplies
        // damage by 1.5.
        val cround = BattleScreen.session!!.currentRound
        // 100回合后伤害x(1+0.01*(round-100))
        if (cround > 100) {
            damage *= 1 + 0.01 * (cround - 100)
        }
    }
    // 受到伤害时buff 106只剩最后一回合
    if (damage > 0) {
        receiver.getBuffInstance<Buff>(106)?.also { buff ->
            if (buff.round > 0) buff.round=1
        }
    }
    // 对手持有buff 1203时伤害减半
    if (damage > 0) {
        // This reads the receiver's opponent, and it runs before the receiver's own 1203 check
        // below.
        val ibuff = receiver.opponent.getBuffInstance<Buff>(1203)
        if (ibuff != null && ibuff.round > 0) {
            damage *= 0.5
        }
    }
    // 自身持有buff 1203时免疫伤害，最多25次
    if (damage > 0 || hpDmg > 0) {
        val ibuffs = receiver.getBuffInstance<Buff>(1203)
        if (ibuffs != null && ibuffs.round > 0) {
            ibuffs.putIntTag("dmg", 1)
            // Each blocked hit adds one to dmgTimes. When the count reaches the limit, the buff is
            // ended instead of the count being stored, and this hit is still blocked.
            val cc = ibuffs.tag.getInt("dmgTimes", 0) + 1
            if (cc >= GameConstants.Special.JIEWUDAIXING_ATK_COUNT) {
                ibuffs.round = 0
            } else {
                ibuffs.putIntTag("dmgTimes", cc)
            }
            damage = 0.0
            hpDmg = 0.0
        }
    }
    // 泥鳅功
    if (damage > 0 || hpDmg > 0) {
        if (receiver.getEquipedSkill(4).id == 187) {
            val mqgLevel = receiver.getSkill(187)
            if (mqgLevel > 0 && rndCheck(0.5)) {
                // At level 50 the floor is 50 and the cut is 100. So 300 becomes 200, 80 becomes
                // 50, and 40 stays as it is because it is not above the floor.
                val minDmg = 1 * mqgLevel
                val cancelPoint = 2 * mqgLevel
                if (damage > minDmg + 0.0) {
                    damage = (damage - cancelPoint).coerceAtLeast(minDmg + 0.0)
                }
                if (hpDmg > minDmg + 0.0) {
                    hpDmg = (hpDmg - cancelPoint).coerceAtLeast(minDmg + 0.0)
                }
                BattleLog.appendVerbose(
                    "泥鳅功抵挡最大%.2f伤害，伤害变为%d/%d",
                    cancelPoint * 1.0, damage.toInt(), hpDmg.toInt()
                )
                ctx.hitPrefix = ctx.hitPrefix + "【泥鳅功】"
            }
        }
    }
    // 财通天地
    if (Gdx.app.type != Application.ApplicationType.HeadlessDesktop && (damage > 0 || hpDmg > 0)) {
        if (receiver.haveTalent(5015)) {
            // Each 2500 gold cancels one point, and only whole 2500 units count, capped by the
            // receiver's gold. For 100 damage the sale is 187500; with that much gold the cost is
            // 75, leaving 25. hpDmg can go negative here and is clamped later.
            val sale = ceil(0.75 * damage * 2500).toLong()
                .coerceAtMost(receiver.gold)
            val cost = ((sale - sale % 2500) / 2500).toInt()
            if (cost > 0) {
                damage -= cost.toDouble()
                hpDmg -= cost.toDouble()
                ctx.hitPrefix = ctx.hitPrefix + "【财通天地】"
                // Only the main character is charged gold; other receivers get the reduction
                // without paying.
                if (receiver === Gmud.mc) {
                    Gmud.mc.earnMoney(-sale, 0)
                }
            }
        }
    }
    // 真元护体(158) 抵挡伤害
    if (damage > 0 || hpDmg > 0) {
        if (receiver.haveBuff(158)) {
            // The addShield result is capped at 0 and added to damage to get the absorbed part. A
            // return of 0 absorbs everything; a return of -30 on 100 damage absorbs 70 and leaves
            // 30.
            val cc = BuffSpecial.addShield(receiver, -(damage.toInt())).coerceAtMost(0).toDouble()
            val absorbed = cc + damage
            damage -= absorbed
            hpDmg -= absorbed
            ctx.hitPrefix = ctx.hitPrefix + "【真元护体】"
            BattleLog.appendVerbose("真元护体抵挡了%d伤害，伤害变为%d/%d", absorbed.toInt(), damage.toInt(), hpDmg.toInt())
        }
    }
    // buff 142：受伤时有概率召唤分身
    if (damage > 0 || hpDmg > 0) {
        val buff = receiver.getBuffInstance<Buff>(142)
        if (buff!=null) {
            val count = buff.tag.getInt("count",1)
            if (count < GameConstants.Special.ZIRANZHUFU_MAX_COUNT) {
                // The chance drops 25 points per stored count: count 1 always succeeds, 2 gives
                // 75% and 3 gives 50%. Each success also extends the buff by one round.
                if (rndCheck((1.0f - (count-1) * 0.25f).toDouble())) {
                    buff.tag.putInt("count",count+1)
                    buff.round = buff.round+1
                    JsRoom.instance.putView(receiver,receiver.opponent,"\$N运用自然之力，召唤了一个分身！")
                }
            }
        }
    }
    // 隔空打穴：使对手跳过下一回合，每回合最多一次
    run {
        val skill = receiver.getSkill(186)
        val jSkill = receiver.getEquipedSkill(4)
        // This runs even when the damage is already zero. Level 200 gives a 20% chance, and buff
        // 1209 lasts one round to block a second trigger.
        if (jSkill.id == 186 && skill > 0 && !receiver.haveBuff(1209)) {
            val pct = skill * 0.001
            if (rndCheck(pct)) {
                receiver.opponent.battleData!!.skipNextTurn += 1
                Buff.buff(1209, 0, "隔空打穴-本回合已触发过", BuffPriority.FIXED)
                    .setVisible(false).setTo(receiver, 1)
                ctx.hitPrefix += "【隔空打穴】"
            }
        }
    }

    // 计算减伤百分比
    var dmgPct = receiver.getAttr(19) * 0.01
    if (receiver.haveBuff(234)){
        dmgPct += (receiver.getAttr(10) - receiver.sp).toDouble() * 0.5 / receiver.getAttr(10).toDouble()
    }
    // 受击方gauge+1，攻击方gauge-1
    if (receiver.haveBuff(1028)) {
        receiver.addGauge(1)
        sender.addGauge(-1)
    }
    damage *= (1 - dmgPct)
    hpDmg *= (1 - dmgPct)
    BattleLog.appendVerbose("伤害减免属性减免了%2f%%伤害，伤害变为%d", dmgPct * 100, damage.toInt())
    // A dmgPct above 1 makes both values negative; hpDmg is clamped here and damage is then raised
    // to match it.
    if (hpDmg < 0) {
        hpDmg = 0.0
    }
    if (damage < hpDmg) {
        damage = hpDmg // 体力伤害不低于生命伤害
    }
    if (sender.haveTalent(2077)) {
        // For any receiver that is not a MainChar, the bonus needs fame below 0.
        val limit = if (receiver is MainChar) {
            128
        } else {
            0
        }
        if (receiver.fame < limit) {
            damage *= 1.2
        }
    }
    if (receiver.isImmuHpDmg) {
        // Only attacks lose the flat 25, but every hit loses its life damage.
        if (isAttack) {
            damage -= 25
            ctx.hitPrefix = ctx.hitPrefix + "【金刚不坏】"
        }
        hpDmg = 0.0
    }
    if (damage < hpDmg) {
        damage = hpDmg // 体力伤害不低于生命伤害
    }
    // 伤害减半并清除该标记
    if (receiver.haveTalent(30) && receiver.haveFlag(0x8000)) {
        damage /= 2.0
        hpDmg /= 2.0
        receiver.delFlag(0x8000)
    }
    if (receiver.getBuff(1107) > 0) {
        // 伤害转为治疗
        receiver.cure(damage.toInt())
        receiver.rec(damage.toInt())
        hpDmg = 0.0
        damage = 0.0
    }
    if (receiver.getBuff(1106) > 0) {
        // 伤害不致命
        if (damage > receiver.getSp() - 1) {
            // Leaves at least 1 sp and 1 hp.
            damage = receiver.getSp().toDouble() - 1
        }
        if (hpDmg > receiver.getHp() - 1) {
            hpDmg = receiver.getHp().toDouble() - 1
        }
    }
    if (damage > receiver.getSp() || hpDmg > receiver.getHp()) {
        // This fires only when the hit would exceed current sp or hp. The buff is consumed, and a
        // 25% roll also calls setSz(171, 0).
        if (receiver.haveBuff(171)) {
            receiver.setBuff(171, 0)
            ctx.hitPrefix = ctx.hitPrefix + "【千卉挽岚】"
            if (rndCheck(0.25)) {
                receiver.setSz(171, 0)
            }
            damage = 0.0
            hpDmg = 0.0
        }
    }
    if (damage > 0 || hpDmg > 0) {
        if (max(damage, hpDmg) > receiver.sp) {
            val bmsg = receiver.getSkill(191) //销魂大法
            if (bmsg > 0) {
                // Overflow beyond sp-1 and hp-1 is banked in the 1207 buff instead of being
                // applied, and the buff is created for 3 rounds if absent. With sp 100, no earlier
                // bank and 250 damage, 151 is banked and 99 is dealt. The last putDouble stores
                // the earlier bank plus this overflow.
                var buff = receiver.getBuffInstance<Buff>(1207)
                if (buff == null) {
                    buff = Buff.buff(1207, 1, "销魂大法", BuffPriority.FIXED).setTo(receiver, 3)
                }
                var all = buff.tag.getDouble("dmg", 0.0)
                buff.tag.putDouble("dmg", all + max(damage, hpDmg))
                if (damage > receiver.getSp() - 1) {
                    all += damage - (receiver.getSp() - 1)
                    damage = receiver.getSp().toDouble() - 1
                }
                if (hpDmg > receiver.getHp() - 1) {
                    all += hpDmg - (receiver.getHp() - 1)
                    hpDmg = receiver.getHp().toDouble() - 1
                }
                buff.tag.putDouble("dmg", all)
                buff.name = "销魂大法(" + all.toInt() + ")"
                // When the buff expires, the banked damage resolves as sp set to 0.
                buff.onExpire {
                    receiver.setSp(0)
                }
            }
        }
    }

    // 受到体力伤害时积累能量
    val info = receiver.getSkill(120)
    if (info > 0) {
        if (damage>0){
            // Every damaging hit gives 1 energy. Levels 100, 150 and 200 add independent rolls for
            // 1, 2 and 3 more.
            BuffSpecial.addEnergy(receiver,1)
            if (info>=100){
                if (Math.random() < 0.5){
                    BuffSpecial.addEnergy(receiver,1)
                }
            }
            if (info>=150){
                if (Math.random() < 0.2){
                    BuffSpecial.addEnergy(receiver,2)
                }
            }
            if (info>=200){
                if (Math.random() < 0.1){
                    BuffSpecial.addEnergy(receiver,3)
                }
            }
        }
    }

    // This is the only place the hit is written to sp and hp; negative results are clamped
    // afterwards.
    receiver.setSp((receiver.getSp() - damage).toInt())
    receiver.setHp((receiver.getHp() - hpDmg).toInt())

    // 易筋经：疗伤、减伤与净化
    val yymsg = receiver.getSkill(119)
    if (yymsg > 0) {
        if (damage > 0) {
            // Level 255 gives full strength. With fp at or above attr 11, a 50% roll gives a cure
            // scaled up by the surplus fp. Below it, the cure is halved and scaled by fp over attr
            // 11: level 255, fp 500, attr 11 of 1000 and hpDmg 200 give 50.
            val bmsgBonus = yymsg / 255.0
            val cure = if (receiver.fp >= receiver.getAttr(11)) {
                if (Math.random() < 0.5) {
                    ctx.hitPrefix = ctx.hitPrefix + "【易筋神功·即心是佛】"
                    ((1 + 0.5 * (receiver.fp - receiver.getAttr(11)) / receiver.getAttr(11)) * hpDmg * bmsgBonus).toInt()
                } else {
                    0
                }
            } else {
                (hpDmg * 0.5 * bmsgBonus * receiver.fp / receiver.getAttr(11)).toInt()
            }
            BattleLog.appendVerbose("易筋经疗伤为%d",cure)
            receiver.cure(cure)
            receiver.getEquipedSkill(3).also {
                // The stamina restored scales with the equipped skill's yijinRate and with fp,
                // whose factor reaches 1 at half of attr 11.
                val reduce = (min(1.0, receiver.fp * 2.0 / receiver.getAttr(11)) * (it.yijinRate * damage * bmsgBonus)).toInt()
                BattleLog.appendVerbose("易筋经减伤为%d",reduce)
                receiver.rec(reduce)
            }
            val pureChance = bmsgBonus * 0.5 * min(1.0, receiver.fp * 2.0 / receiver.getAttr(11))
            BattleLog.appendVerbose("易筋经净化概率为%.3f",pureChance)
            // pseudoCheck, keyed by "yijinjing", decides the purge. purge(-1, LOW) ends buffs
            // whose good value is exactly -1.
            if (receiver.battleData?.pseudoCheck("yijinjing",pureChance) == true) {
                receiver.purge(-1,PurgePriority.LOW)
                ctx.hitPrefix = ctx.hitPrefix + "【易筋神功·壁观婆罗门】"
            }
        }
    }

    if (receiver.getSp() <= 0) {
        // Adding the negative sp trims the logged damage to what sp could take.
        damage += receiver.getSp().toDouble()
        receiver.setSp(0)
    }
    if (receiver.getHp() < 0) receiver.setHp(0)
    Mylog.d("最终体力伤害为%d", damage.toInt())
    Mylog.w("最终生命伤害为%d", hpDmg.toInt())
    BattleLog.appendLog(
        "%s对%s造成了%d/%d点伤害（%s）",
        sender.getName(),
        receiver.getName(),
        damage.toInt(),
        hpDmg.toInt(),
        reason
    )
    // Healing from the earlier steps raises sp and shrinks this value, which feeds both the
    // listeners and the return.
    val dmg = max(0, oldSp - receiver.sp)
    // 通知受伤监听
    for (buff in receiver.currentBuffs()) {
        buff.onDmgListener?.invoke(buff, dmg, sender, isAttack)
    }
    return dmg
}

/**
 * Healing passes through the battle modifiers only when battleData exists; otherwise the value
 * goes straight to the sp update.
 */
fun Npc.recoverSp(value: Int, reason: String) {
    var value = value
    BattleLog.appendLog("%s正在回复%d点体力(%s)", this.getName(), value, reason)
    if (battleData != null) {
        if (this.opponent.haveBuff(1118)) {
            // The opponent gains a shield equal to the full heal, before any reduction.
            BuffSpecial.addShield(this.opponent,value)
        }
        if (value > 0 && this.haveBuff(166)) {
            value = (value * 0.75).toInt()
        }
        // 销魂大法
        this.getBuffInstance<Buff>(1207)?.also { buff ->
            val dmg = buff.tag.getDouble("dmg", 0.0)
            // Healing pays off the bank first. With 151 banked, a heal of 100 leaves 51 banked and
            // a value of -51, so sp is unchanged. A heal of 200 ends the buff, and 49 reaches sp.
            val rec = dmg - value
            if (rec > 0) {
                buff.tag.putDouble("dmg", rec)
                buff.name = "销魂大法(" + rec.toInt() + ")"
            } else {
                buff.round = 0
            }
            value = (value - dmg).toInt()
        }
    }
    // Sp is capped at current hp and is only ever raised here, so a negative value never lowers
    // it.
    val newSp = (getSp() + value).coerceAtMost(getHp())
    if (newSp > getSp()) {
        setSp(newSp)
    }
}

fun Npc.purge(good:Int, priority: PurgePriority, count: Int=-1):Int{
    return purgeNpcBuffs(good,priority.value,count)
}

/**
 * Matching buffs are collected first and then ended by setting round to 0. A match needs good
 * equal to the argument and a priority at or below priorityValue. A positive count stops after
 * that many; -1 ends all of them. Returns 0 when battleData is null.
 */
fun Npc.purgeNpcBuffs(good:Int,priorityValue:Int,count:Int =-1) : Int {
    var ccount=0
    val data = battleData
    if ((data!=null)){
        // 天赋235：正面buff不会被驱散
        if (this.haveTalent(235) && good>0) {
            return 0
        }
        val list = ArrayList<Buff>()
        for (i in 0 until data.buffInstance.size()) {
            val buff = data.buffInstance.valueAt(i)
            if (buff != null && buff.good==good && buff.priority<=priorityValue) {
                list.add(buff)
            }
        }
        list.forEach {
            ccount++
            it.round=0
            if (count>0 && ccount==count) return ccount
        }
    }
    return ccount
}

fun Npc.purgeAll(priority: PurgePriority, count: Int=-1):Int{
    return purgeNpcAllBuffs(priority.value,count)
}

/**
 * Works like purgeNpcBuffs but matches buffs of any good value. The exception is positive buffs on
 * a talent 235 holder, which are left alone.
 */
fun Npc.purgeNpcAllBuffs(priorityValue:Int,count: Int=-1):Int{
    var ccount=0
    val data = battleData
    if ((data!=null)){
        val list = ArrayList<Buff>()
        for (i in 0 until data.buffInstance.size()) {
            val buff = data.buffInstance.valueAt(i)
            // 天赋235：正面buff不会被驱散
            if (buff != null && (!this.haveTalent(235) || buff.good<=0) && buff.priority<=priorityValue) {
                list.add(buff)
            }
        }
        list.forEach {
            ccount++
            it.round=0
            if (count>0 && ccount==count) return ccount
        }
    }
    return ccount
}

/**
 * Attacking costs 2 gauge when the opponent has item 578 equipped, otherwise the standard cost.
 */
val Npc.atkGaugeCost: Int
    get() = if (opponent.equips(578)) 2 else GameConstants.ATTACK_GAUGE_COST

/**
 * With item 589, 101 gold gives 151, truncated.
 */
val Npc.lootGold: Long
    get() = if (Gmud.mc.have(589)) (gold * 1.5).toLong() else gold

/** Adds the item to what this NPC sells, once; chains as `npc sell 91 sell 92`. */
infix fun Npc.sell(itemId: Int): Npc = apply { if (itemId !in sells) sells.add(itemId) }

/**
 * This is an unchecked cast on an erased type, so a wrong T fails where the caller uses the
 * result, not here.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Buff> Npc.getBuffInstance(id: Int): T? = getBuffInstance(id) as T?
