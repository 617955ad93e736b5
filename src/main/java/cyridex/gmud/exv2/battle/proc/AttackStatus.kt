/*
 * Resolves a single attack by zdp against bdp. execute takes the first outcome that applies: a
 * shadow miss, a clone taking the blow, an evasion from evd, a block from blk, or else a hit whose
 * damage passes through many multipliers before processBattleDamage applies it. Each branch can
 * queue follow-up attacks with pushToBattle, change buffs, gauge, fp and dz, and add tags to
 * evdPrefix or hitPrefix; one ViewScreen message then shows the tags and the outcome text.
 * Evading, or being hit while the gauge is full, can trigger bdp's lightness or inner-force burst,
 * chosen by skill name in doQinggongBaofa and doNeigongBaofa. Comparer turns pairs of attacker and
 * defender stats into the weighted score used by the hit and block rolls.
 */
package cyridex.gmud.exv2.battle.proc

import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.pow
import cyridex.gmud.exv2.GameConstants
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.adapter.Bundle
import cyridex.gmud.exv2.adapter.Mylog
import cyridex.gmud.exv2.battle.BattleLog
import cyridex.gmud.exv2.battle.BattleScreen
import cyridex.gmud.exv2.battle.Buff
import cyridex.gmud.exv2.battle.BuffPriority
import cyridex.gmud.exv2.battle.PurgePriority
import cyridex.gmud.exv2.battle.ViewScreen
import cyridex.gmud.exv2.battle.proc.expand.BuffSpecial
import cyridex.gmud.exv2.battle.proc.expand.DmgContext
import cyridex.gmud.exv2.data.Gesture
import cyridex.gmud.exv2.data.Item
import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.data.Skill
import cyridex.gmud.exv2.data.addDz
import cyridex.gmud.exv2.data.processBattleDamage
import cyridex.gmud.exv2.data.purge
import cyridex.gmud.exv2.data.rndCheck
import cyridex.gmud.exv2.data.sample

/**
 * One queued attack. It passes itself to processBattleDamage as the DmgContext, so the damage code
 * can see hitPrefix. isAnti marks an attack that is already a counter; antiAttack will not answer
 * it with another counter. attackGesture is lateinit and must be assigned before execute reaches
 * the hit branch, or reading it throws.
 */
class AttackStatus(zdp: Npc, bdp: Npc, private var isAnti: Boolean) : Status(zdp, bdp), DmgContext {
    /**
     * When set, rune lookups use this item instead of the attacker, blk never blocks, evd scales
     * the hit chance by its a4, nlbase comes from its a3, and the internal-force formulas use
     * larger divisors.
     */
    var anqi: Item? = null
    /**
     * force1 and force2 feed the internal-force bonus and the random spread, dmgfix scales newdmg,
     * and dmg_type selects the wording in getDamageString.
     */
    lateinit var attackGesture: Gesture
    var attackSkill: Skill? = null
    /**
     * When true, critTimes is added to dmgBouns and talents 5001, 1002 and 94 can take effect. It
     * is never set inside this class.
     */
    var crit: Boolean = false
    /**
     * Applied as a factor of (dmgBouns + 1): 0.5 multiplies damage by 1.5. Clone counters and the
     * no-shadow counter from onSuccEvade raise it before being queued.
     */
    var dmgBouns: Float = 0.toFloat()
    /**
     * Used in evd only when it is positive, as a factor of (1 + hitBouns). A value of 0.3 raises a
     * 0.6 hit chance to 0.78. Negative values are ignored.
     */
    var hitBouns: Float = 0.toFloat()
    /**
     * The last multiplier in damageAfterBouns. It applies after crit and the fixed-damage factor,
     * but before the talent 1002 bonus and the minimum-damage floor.
     */
    var dmgRate = 1f
    /**
     * -1 means no special. Otherwise it is compared with the StuntScreen constants to chain
     * follow-up attacks or to spend a clone.
     */
    var stuntSpecial = -1
    /**
     * Keys read here: evade_text_override, hit_text_override, luanbolianda_times and 忍影攻击. A
     * follow-up can be given this same instance, so writes made through it show up in both
     * attacks.
     */
    var otherArgs = Bundle()
    /**
     * Tags collect here during the evade branch and are printed in front of the dodge text. evd,
     * onSuccEvade and the burst code all append to it.
     */
    private var evdPrefix = ""
    /**
     * Tags collect in order during the hit branch. The inner-force burst is the only tag put in
     * front of them. The finished string is shown before hitText.
     */
    override var hitPrefix = ""

    // 使用暗器时取暗器的符文，否则取攻击者自身的符文
    private fun getZdpRuneValue(type: Int, index: Int): Int {
        // Copied to a local so that the nullable mutable property can be smart-cast. The same
        // pattern is used wherever anqi is read.
        val anqi = this.anqi
        if (anqi != null) {
            return anqi.getRuneValue(type, index)
        }
        return zdp.getRuneValue(type, index)
    }

    /**
     * Reads from the same source as getZdpRuneValue, so a tag always names the rune whose value
     * was applied.
     */
    private fun getZdpRunePrefix(type: Int, index: Int): String {
        val anqi = this.anqi
        if (anqi != null) {
            return anqi.getRunePrefix(type, index)
        }
        return zdp.getRunePrefix(type, index)
    }

    /**
     * The checks run in a fixed order and each early return skips everything after it. A shadow or
     * clone miss skips gauge gain, talents and runes entirely. Only the final else branch reaches
     * damage calculation.
     */
    override fun execute() {
        // A 33% miss while bdp has buff 23. It shows the message and returns with no other effect.
        if (bdp.getBuff(23) > 0 && Gmud.rand.nextFloat() < 0.33f) {
            ViewScreen(
                BattleScreen.bsp(
                    zdp, bdp,
                    "\$N没料到这一击却打空，原来打中的只是个影子"
                )
            ).pushToGame()
            return
        }

        if (ziranzhufuEvade()) {
            // 分身挨打后由被攻击者反击
            val buff = bdp.battleData?.buffInstance?.get(142) ?: return
            // Re-fetching buff 142 above ends execute silently if it is missing. ziranzhufuEvade
            // has just read the same buff, so in practice it is found.
            ViewScreen(
                BattleScreen.bsp(
                    zdp, bdp,
                    "\$N没料到这一击却打空，原来打中的只是个分身!"
                )
            ).pushToGame()
            // The roles are swapped, so the clone's owner counters zdp.
            val status = PreAttackStatus(bdp, zdp, prefix = "【幻化之锋】")
            val count = buff.tag.getInt("count", 1)
            // Both bonuses grow with the clone count. count 3 gives dmgBouns +1.0 and hitBouns
            // +0.3. count 1 adds no damage and +0.1 hit.
            status.dmgBouns = status.dmgBouns + (0.5f * count - 0.5f)
            status.hitBouns = status.hitBouns + count * 0.1f
            // The tag lets the counter's own hit branch remove one clone when it lands (see the
            // ZIRANZHUFU check before the final message).
            status.stuntSpecial = StuntScreen.STUNTSPECIAL_ZIRANZHUFU
            status.pushToBattle()
            return
        }

        // Asserted non-null from here on. The evade, block and hit branches all call pseudoCheck
        // or read buffInstance on it.
        val battleData = bdp.battleData!!

        // evd returns true when bdp dodges. It may already have appended 【青翼绝尘】 to evdPrefix.
        if (evd()) {
            BattleLog.appendLog("闪避判定成功")
            val qinggong = bdp.getEquipedSkill(2)
            val dodgeGesture = qinggong.chooseAGesture()
            // The text PINGSHALUOYAN stored in otherArgs takes precedence. Otherwise the text
            // comes from a gesture of bdp's equipped slot-2 skill.
            val evdText = otherArgs.getString("evade_text_override", dodgeGesture.c)
            // The chance is level × 0.0004, so level 250 gives 10%. On success bdp gets a
            // FreeStatus against zdp.
            bdp.getSkill(97).let { pt ->
                if (pt > 0 && battleData.pseudoCheck("taixuanjing", pt * 0.0004)) {
                    FreeStatus(bdp, zdp).pushToBattle()
                    evdPrefix += "【太玄神功·银鞍白马】"
                }
            }
            // Skill 120 turns bdp's current dz into energy, then clears dz and purges energy/3 + 1
            // effects. dz 4 gives 4 energy and purges 2. Negative dz counts as 0 and still purges
            // 1.
            if (bdp.getSkill(120) > 0) {
                val energy = bdp.dz.coerceAtLeast(0)
                if (energy > 0) {
                    BuffSpecial.addEnergy(bdp, energy)
                }
                bdp.setTransfixed(0)
                bdp.purge(-1, PurgePriority.LOW, energy / 3 + 1)
                evdPrefix += "【九阴神功·蛇行狸翻】"
            }
            // 检查轻功爆发
            if (qinggong.id > 10 && qinggong.levelOf(bdp) >= GameConstants.QINGGONG_BAOFA_LEVEL_NEED
                && bdp.gauge >= GameConstants.QINGGONG_BAOFA_GAUGE_NEED
                && bdp.getBuff(Buff.BUFF_QINGGONGBAOFA_COOLDOWN) <= 0) {
                // The burst level is skill level / 40, capped at 3. Level 90 gives 2 and level 130
                // gives 3. The cap is applied at both the log call and the burst call.
                val baofaLvl = qinggong.levelOf(bdp) / 40
                BattleLog.appendVerbose("尝试发动轻功爆发（等级%d）", baofaLvl.coerceAtMost(3))
                // Gauge and cooldown are charged only when doQinggongBaofa returns true. That
                // happens when the skill name matches a case.
                if (doQinggongBaofa(bdp, zdp, qinggong, baofaLvl.coerceAtMost(3))) {
                    BattleLog.appendVerbose("轻功爆发发动成功")
                    bdp.addGauge(-GameConstants.QINGGONG_BAOFA_GAUGE_COST)
                    var round = GameConstants.QINGGONG_BAOFA_COOLDOWN
                    // Talent 5006 replaces the constant cooldown with 5 rounds.
                    if (bdp.haveTalent(5006)) round = 5
                    Buff.buff(Buff.BUFF_QINGGONGBAOFA_COOLDOWN, 0, "轻功爆发冷却", BuffPriority.FIXED)
                        .setVisible(false).setTo(bdp, round)
                    evdPrefix += "【轻功爆发】"
                }
            }
            // Runs before the message is built so that any 【凌波微步】 tag it adds appears in it.
            onSuccEvade()
            ViewScreen(
                BattleScreen.bsp(
                    zdp, bdp,
                    evdPrefix + evdText
                )
            ).pushToGame()
            // 天赋效果
            if (bdp.haveTalent(58)) {
                // The evader regains 20% of maxfp. With maxfp 800 that is 160.
                bdp.addFp((bdp.maxfp * 0.2).toInt(), "天赋效果")
            }
            // On a successful dodge, attacker talent 47 gives a 50% chance of an immediate extra
            // attack.
            if (zdp.haveTalent(47) && Gmud.rand.nextBoolean()) {
                PreAttackStatus(zdp, bdp, prefix = "【我武维扬】").pushToBattle()
            }
        } else {
            BattleLog.appendLog("闪避判定失败")
            // Reached only after a failed evasion. blk returns false at once for thrown weapons.
            if (blk()) {  // 格挡
                var rprefix = ""
                BattleLog.appendLog("格挡判定成功")
                // Block rune (2,4) heals the blocker by its value and puts its tag first.
                if (bdp.getRuneValue(2, 4) > 0) {
                    rprefix = "" + bdp.getRunePrefix(2, 4)
                    bdp.rec(bdp.getRuneValue(2, 4))
                }
                val parrySkill = bdp.getEquipedSkill(4)
                // With parry skill 72 equipped, the chance is level × 0.004, so level 100 gives
                // 40%. On success zdp gets disarm buff 1200 for 2 rounds. A later hit by zdp has a
                // 50% chance to clear that buff.
                if (parrySkill.id == 72 && Gmud.rand.nextFloat() < bdp.getSkill(72) * 0.004f) {
                    rprefix += "【灵犀一指】"
                    Buff.buff(1200, -1, "灵犀一指缴械", BuffPriority.HIGH).disarm(true)
                        .setTo(zdp, 2)
                }
                if (bdp.getSkill(97) > 0) {
                    if (battleData.pseudoCheck(
                            "taixuanjing",
                            bdp.getSkill(97) * 0.0004
                        )
                    ) {
                        PreAttackStatus(bdp, zdp, prefix = "【太玄神功·脱剑横膝】").pushToBattle()
                    }
                }
                // The block text comes from global skill 8's gesture chosen for this pair, not
                // from bdp's own parry skill.
                ViewScreen(
                    BattleScreen.bsp(
                        zdp, bdp,
                        rprefix + Gmud.skill[8].chooseAGesture(
                            zdp, bdp
                        ).c
                    )
                ).pushToGame()
                // The counter is queued with bdp attacking. antiAttack refuses when this attack is
                // itself a counter, which stops endless counter chains.
                if (antiAttack()) {
                    PreAttackStatus(bdp, zdp, null, "【格挡反击】", false, true).pushToBattle()
                }
            } else { // 命中
                // Clean hit. Stunt follow-ups are queued first, so they resolve after this hit's
                // effects.
                BattleLog.appendLog("格挡判定失败")
                when (stuntSpecial) {
                    StuntScreen.STUNTSPECIAL_LUANBOLIANDA -> { // 乱波连打
                        // Each link stores a count one higher in the shared bundle. Once the count
                        // reaches 7, no more links are queued.
                        val times = otherArgs.getInt("luanbolianda_times") + 1
                        if (times < 7) {
                            val s = PreAttackStatus(zdp, bdp, prefix = "【乱波连打${times}】")
                            s.stuntSpecial = stuntSpecial
                            // The bundle is shared by reference, so the put below also changes
                            // this attack's otherArgs.
                            s.otherArgs = otherArgs
                            s.otherArgs.putInt("luanbolianda_times", times)
                            s.pushToBattle()
                        }
                    }

                    StuntScreen.STUNTSPECIAL_PINGSHALUOYAN -> { // 狗吃屎
                        // Queues a follow-up with gesture zs[356] whose hit and miss texts are
                        // replaced through otherArgs. Those keys are read in the evade branch and
                        // when hitText is built.
                        val s = PreAttackStatus(zdp, bdp, Gmud.zs[356])
                        s.otherArgs.putString(
                            "hit_text_override",
                            "\$n猝不及防，被踢了一个狗吃屎。"
                        )
                        s.otherArgs.putString(
                            "evade_text_override",
                            "\$n忍着疼痛，翻滚着闪开了。"
                        )
                        s.pushToBattle()
                    }
                }
                BattleLog.appendVerbose("进入伤害计算")
                val anqi = this.anqi
                // Physical base = attr 0 × (PJ level / 25 + 1). Attr 20 at level 50 gives 60.
                val pjbase = zdp.getAttr(0) * (zdp.getPJLvl() / 25.0 + 1)
                // 内力加成
                var nljc = (attackGesture.force1 + attackGesture.force2).toDouble()

                // newfp is the fp spent this hit, capped by attr 9. Skill 73 raises its weight by
                // level/250, capped at ×2 from level 250.
                val newfp = zdp.fp.coerceAtMost(zdp.getAttr(9))
                val skillBouns = (zdp.getSkill(73) / 250.0 + 1.0).coerceAtMost(2.0)
                val pjKong = newfp * skillBouns

                // A thrown weapon whose skill level is 0 or below throws away the gesture forces
                // and uses only pjKong/3. A null attackSkill counts as level 1 and takes the
                // normal path.
                if (anqi != null && (attackSkill?.levelOf(zdp) ?: 1) <= 0) {
                    // 不会所用暗器的功夫时只按消耗内力计算
                    nljc = pjKong / 3.0
                } else if (zdp.fp > 0 && zdp.getAttr(9) > 0) {
                    // Worked case with no anqi: fp 1000, attr 9 200 and skill 73 at 0 give pjKong
                    // 200 and pjbouns 20 + 200 = 220. With force1 100 and force2 50, pjbase2 = 110
                    // + 110 + 100 = 320, so nljc = 150 + 320 = 470.
                    val pjbouns = (zdp.fp / 50.0).coerceAtMost(150.0) + pjKong
                    val pjbase2: Double = if (anqi == null) {
                        attackGesture.force1 * pjbouns / 200.0 + attackGesture.force2 * pjbouns / 100.0 + pjKong / 2.0
                    } else {
                        attackGesture.force1 * pjbouns / 500.0 + attackGesture.force2 * pjbouns / 150.0 + pjKong / 3.0
                    }
                    nljc += pjbase2
                }

                // The spent fp is removed even when nljc was computed without it. Buff 160 or 135
                // refunds it in full.
                zdp.fp -= newfp
                if (zdp.haveBuff(160) || zdp.haveBuff(135)) {
                    zdp.fp += newfp
                }
                val nlbase: Int = anqi?.a3 ?: zdp.getAttr(4)
                val baseTotal = pjbase + nljc + nlbase
                BattleLog.appendVerbose("基础伤害为${pjbase} + ${nljc} + ${nlbase} = ${baseTotal}", baseTotal.toInt())
                // Negative sums are clamped. mainHit is also logged later as the initial minimum.
                val mainHit = baseTotal.coerceAtLeast(0.0)
                BattleLog.appendVerbose("基础伤害值为%d", mainHit.toInt())
                var finalhit = mainHit

                // 天赋
                if (zdp.haveTalent(1007)) {
                    // Talent 1007 triples damage when sp is at or below 30% of attr 10.
                    if (zdp.sp <= zdp.getAttr(10) * 0.3) {
                        hitPrefix += "【天魔】"
                        finalhit *= 3.toDouble()
                    }
                }
                // Talent 1012 gives +30% if bdp has either flag 4 or flag 4096.
                if (zdp.haveTalent(1012) && (bdp.haveFlag(4) || bdp.haveFlag(4096))) {
                    hitPrefix += "【追魂】"
                    finalhit *= 1.3
                }

                // Talent 110 has a 30% chance to raise bdp's dz by 1, and a further 20% chance to
                // raise it again from the updated value.
                if (zdp.haveTalent(110) && Math.random() < 0.3) {
                    bdp.setTransfixed(bdp.dz + 1)
                    if (Math.random() < 0.2) {
                        bdp.setTransfixed(bdp.dz + 2)
                    }
                    hitPrefix += "【威德自在】"
                }
                // nextInt(4) yields 0 to 3. A 0 adds nothing and no tag.
                if (zdp.haveTalent(5001) && crit) {
                    val greenS = Gmud.rand.nextInt(4)
                    if (greenS > 0) {
                        bdp.addDz(greenS)
                        hitPrefix += "【天辉圣印】"
                    }
                }

                // Rune values are percents for indices 4, 5 and 7. Indices 0 to 3 attach 3-round
                // attribute hooks to bdp. Index 6 is read later and forces the real-damage ratio
                // to 1.
                var ru: Int

                ru = getZdpRuneValue(1, 0)
                if (ru > 0) {
                    Buff.buff(
                        1002, -1, "减攻符文", BuffPriority.LOW
                    ).onGetAttr(4, AttackStatusExecute1(ru)).setTo(bdp, 3)
                    hitPrefix += getZdpRunePrefix(1, 0)
                }
                ru = getZdpRuneValue(1, 1)
                if (ru > 0) {
                    Buff.buff(
                        1003, -1, "减防符文", BuffPriority.LOW
                    ).onGetAttr(5, AttackStatusExecute2(ru)).setTo(bdp, 3)
                    hitPrefix += getZdpRunePrefix(1, 1)
                }
                ru = getZdpRuneValue(1, 2)
                if (ru > 0) {
                    Buff.buff(
                        1004, -1, "减命中符文", BuffPriority.LOW
                    ).onGetAttr(6, AttackStatusExecute3(ru)).setTo(bdp, 3)
                    hitPrefix += getZdpRunePrefix(1, 2)
                }
                ru = getZdpRuneValue(1, 3)
                if (ru > 0) {
                    Buff.buff(
                        1005, -1, "减回避符文", BuffPriority.LOW
                    ).onGetAttr(7, AttackStatusExecute4(ru)).setTo(bdp, 3)
                    hitPrefix += getZdpRunePrefix(1, 3)
                }
                ru = getZdpRuneValue(1, 4)
                // Only works on a target with dz 0. A value of 25 gives a 25% chance of dz +2.
                if (ru > 0 && bdp.dz == 0) {
                    if (Math.random() < (ru).toFloat() / 100) {
                        bdp.addDz(2)
                        hitPrefix += getZdpRunePrefix(1, 4)
                    }
                }
                ru = getZdpRuneValue(1, 5)
                if (ru > 0) {
                    if (Math.random() < (ru).toFloat() / 100) {
                        Buff.buff(
                            1007, -1, "禁绝招符文", BuffPriority.LOW
                        ).banStunt().setTo(bdp, 3)
                        hitPrefix += getZdpRunePrefix(1, 5)
                    }
                }
                ru = getZdpRuneValue(1, 7)
                if (ru > 0) {
                    if (Math.random() < ru / 100f) {
                        bdp.purge(1, PurgePriority.LOW)
                        hitPrefix += getZdpRunePrefix(1, 7)
                    }
                }

                // Random spread up to 1 + (1.5·force1 + force2)/2000. Forces 100 and 50 give
                // between ×1.0 and ×1.1.
                finalhit *= (1 + (attackGesture.force1 * 1.5 + attackGesture.force2) / 2000 * Math.random())
                if (zdp.haveTalent(2074)) {
                    finalhit *= 0.5
                }
                if (bdp.haveTalent(2072)) {
                    finalhit *= 2
                }
                if (zdp.haveTalent(2075) && bdp.sex == 1) {
                    finalhit *= 0.5
                }
                // Only when bdp has skill 50 equipped in slot 4. The chance is level × 0.002 +
                // 0.2, capped at 0.5 from level 150. The removed share is level × 0.001 + 0.2,
                // capped at 500 points, and is dealt back to zdp.
                if (bdp.getEquipedSkill(4).id == 50) {
                    val factor = bdp.getSkill(50)
                    if (battleData.pseudoCheck("qiankunnuoyi", (factor * 0.002 + 0.2).coerceAtMost(0.5))) {
                        val minusDmg = ((factor * 0.001 + 0.2) * finalhit).toInt().coerceAtMost(500)
                        finalhit -= minusDmg
                        zdp.dmg(minusDmg, minusDmg / 2, bdp, "乾坤大挪移反伤")
                        hitPrefix += "【乾坤挪移】"
                    }
                }

                BattleLog.appendVerbose("伤害为%d", finalhit.toInt())
                BattleLog.appendVerbose("伤害加成为%2f", dmgBouns)
                BattleLog.appendVerbose("初始最小伤害为%d", mainHit.toInt())
                // Talent 5016 halves bdp's attr 5 before the armor formula. Odd values round down.
                var A5 = bdp.getAttr(5)
                if (zdp.haveTalent(5016) && A5 > 0) {
                    A5 /= 2
                }
                // 护甲值的降低
                val rphCheck = (bdp.getAttr(3) - 10) * 0.5 + A5 * 0.25 - 10.0
                // Armor score = (attr 3 − 10) × 0.5 + A5 × 0.25 − 10. Score 30 gives 1 − 1.8/2.8 ≈
                // 0.357. Score −5 gives 1.06^5 ≈ 1.34, so weak armor raises damage.
                val ratio: Double
                if (rphCheck >= 0) {
                    ratio = 1 - (0.06 * rphCheck) / (1 + 0.06 * rphCheck)
                } else {
                    ratio = 1.06.pow(-rphCheck)
                }
                BattleLog.appendVerbose("护甲：" + rphCheck + "，减伤比例" + ratio)
                finalhit *= ratio

                BattleLog.appendVerbose("经护甲" + rphCheck + "衰减后伤害变为" + finalhit)

                // 暴击，先行加成
                if (crit) {
                    // critTimes = (attr 0 + attr 17) × 0.01. 30 and 20 add 0.5 to dmgBouns, on top
                    // of any existing bonus.
                    val critTimes = critTimes()
                    // Talent 94 queues one extra attack and, with 50% chance, a second.
                    if (zdp.haveTalent(94)) { // 追加攻击，有概率追加两次
                        PreAttackStatus(zdp, bdp, prefix = "【仁王符灵】").pushToBattle()
                        if (Gmud.rand.nextBoolean()) {
                            PreAttackStatus(zdp, bdp, prefix = "【仁王符灵】").pushToBattle()
                        }
                    }
                    // Defender talent 30 sets flag 32768 on bdp when it is crit.
                    if (bdp.haveTalent(30)) {
                        hitPrefix += "【开卷有益】"
                        bdp.flag(32768)
                    }
                    dmgBouns += critTimes.toFloat()
                    BattleLog.appendVerbose("暴击后伤害加成变为" + dmgBouns)
                }
                // 固伤
                val guding = (zdp.getAttr(24) * 0.01f + 1.0f).toDouble()
                // 伤害加成
                var damageAfterBouns = finalhit * guding * (dmgBouns + 1f) * dmgRate

                // 禁断
                if (crit && zdp.haveTalent(1002)) {
                    // The fixed factor is 1 + attr 24 / 100. Example: finalhit 200, attr 24 10,
                    // dmgBouns 0.5, dmgRate 1 gives 200 × 1.1 × 1.5 = 330. Talent 1002 then
                    // multiplies a crit by 1.2.
                    damageAfterBouns *= 1.2f.toDouble()
                    hitPrefix += "【禁断之力】"
                    BattleLog.appendVerbose("【禁断之力】后伤害变为" + damageAfterBouns)
                }
                BattleLog.appendVerbose("暴击后伤害变为" + damageAfterBouns)
                // A zero or negative result becomes a random 1 to 5 before the flat additions
                // below.
                if (damageAfterBouns <= 0) // 最小伤害为 1-5点
                    damageAfterBouns = Math.random() * 4 + 1

                if (zdp.haveTalent(1009)) {
                    hitPrefix += "【怒意狂击】"
                    // The stack buff is read from bdp's battleData. The first hit creates it with
                    // no bonus. Each later hit while it lasts adds oldLayer × 15 and adds one
                    // layer: +15 at layer 2, +30 at layer 3. It is refreshed to 3 rounds each
                    // time.
                    var buff = battleData.buffInstance.get(11009)
                    val layer: Int
                    if (buff != null) {
                        val oldLayer = buff.tag.getInt("layer", 1)
                        layer = oldLayer + 1
                        damageAfterBouns += oldLayer * 15
                    } else {
                        buff = Buff.buff(
                            11009,
                            -1,
                            "怒意狂击-受伤叠加",
                            BuffPriority.FIXED
                        )
                        buff.setTo(bdp, 3)
                        layer = 1
                    }
                    buff.tag.putInt("layer", layer)
                    buff.name = "怒意狂击（叠加${layer}）"
                    buff.round = 3
                }


                BattleLog.appendVerbose(
                    "%s的出手为%d,伤害修正为%d", zdp.name, zdp.cs(),
                    attackGesture.dmgfix
                )

                // Nine or more energy on bdp is spent to cancel all damage from the steps above.
                // Later flat additions such as lifesteal and buff 162 still apply.
                if (BuffSpecial.getEnergy(bdp) >= 9) {
                    hitPrefix += "【九阴神功·螺旋九影】"
                    BuffSpecial.addEnergy(bdp, -9)
                    damageAfterBouns = 0.0
                }

                // 内功效果：金钟罩
                if (bdp.skillsckd[4] == 43) {
                    // The absorb rate is effect = xiqiRate × (1 + level 43 × 0.0025), and fp spent
                    // = damage / 3 / effect. Damage 300 with effect 2 needs 50 fp and absorbs 100,
                    // leaving 200. At most about a third is absorbed, less if fp runs short.
                    val factor = 3.toDouble()
                    val effect =
                        bdp.xiqiRate.toDouble() * (bdp.getSkill(43) * 0.0025 + 1)
                    val need = (damageAfterBouns / factor / effect).toInt()
                    val use = bdp.fp.coerceAtMost(need)
                    val avoid = use * effect
                    if (avoid > 0) {
                        bdp.addFp(-use, "金钟罩")
                        damageAfterBouns -= avoid
                        hitPrefix += "【金钟罩】"
                        BattleLog.appendVerbose(
                            "金钟罩消耗%d内力抵挡%d伤害，变为%d",
                            use, avoid.toInt(), damageAfterBouns.toInt()
                        )
                    }
                }
                // 内功效果：吸血大法
                val xixue = zdp.getSkill(41)
                // Skill 41 adds bdp.sp × 0.0004 × level. sp 1000 at level 100 adds 40. The same
                // level later heals zdp from real.
                if (xixue > 0) {
                    val bouns =
                        bdp.sp * 0.1 * 0.004 * xixue
                    damageAfterBouns += bouns
                    BattleLog.appendVerbose(
                        "吸血大法增加了%d伤害，变为%d",
                        bouns.toInt(), damageAfterBouns.toInt()
                    )
                }

                var finalAtk = damageAfterBouns

                // Buff 162 on zdp adds its stored flat damage. It also blocks evasion and blocking
                // and cancels bdp's gauge gain.
                val nuBuff = zdp.getBuffInstance(162)
                if (nuBuff != null) {
                    val dmgPlus = nuBuff.tag.getInt("damage")
                    finalAtk += dmgPlus
                    BattleLog.appendVerbose("鬼狱骨爪增加了%d伤害，变为%d", dmgPlus, finalAtk.toInt())
                }

                // 计算实际伤害
                val newdmg =
                    zdp.cs() * (1.0 + attackGesture.dmgfix / 128.0) * (Math.random() * 0.5 + 0.5)

                // newdmg = cs × (1 + dmgfix/128) × a random factor from 0.5 up to 1. realRatio is
                // the share above bdp's attr 5 + attr 3: newdmg 300 against 200 gives 1/3,
                // anything at or below gives 0.
                val maxdmg = bdp.getAttr(5) + bdp.getAttr(3)
                var realRatio = 0.0
                if (newdmg > maxdmg) {
                    realRatio = (newdmg - maxdmg) / newdmg
                }
                BattleLog.appendVerbose("初始伤势比例为%2f(%2f/%d)", realRatio, newdmg, maxdmg)

                val rD6 = getZdpRuneValue(1, 6);
                // Rune (1,6) is a percent chance to make all damage count as real.
                if (rD6 > 0 && rndCheck(rD6 * 0.01f)) {
                    hitPrefix += getZdpRunePrefix(1, 6);
                    realRatio = 1.toDouble();
                }

                val mainDmg = finalAtk.toInt()
                // The second argument is the real share of the same total. The returned real value
                // drives lifesteal and the skill 52 drain.
                val real =
                    processBattleDamage(zdp, bdp, mainDmg, (finalAtk * realRatio).toInt(), this, "战斗伤害", true)

                // 吸血大法
                if (xixue > 0) {
                    val xiBonus =
                        real * 1.0 * 0.004 * xixue
                    zdp.rec(xiBonus.toInt(), "吸血大法吸血")
                }


                var sx: Int
                // Counts down through the bundle. The label shows NINJA_ATTACK_TIMES − remaining.
                // With 3 stored, the next follow-up carries 2. A follow-up that finds 0 queues
                // nothing.
                if (otherArgs.getInt("忍影攻击").also { sx = it } > 0) {
                    val n = PurePreAttackStatus(zdp, bdp)
                    val nsx = sx - 1
                    n.dmgBouns = dmgBouns
                    n.prefix = n.prefix + String.format(Locale.getDefault(), "【忍影追击%d】", GameConstants.Special.NINJA_ATTACK_TIMES - nsx)
                    n.otherArgs.putInt("忍影攻击", nsx)
                    n.pushToBattle()
                }

                // 回合制小毒
                if (zdp.getBuff(1109) > 0) {
                    // Only while zdp has buff 1109, which the 玄天功 burst grants. The first hit
                    // gives layer 1. Later hits add a layer, store at most 19, and refresh the
                    // poison to 3 rounds.
                    if (bdp.getBuff(1110) <= 0) {
                        val nb = Buff.buff(1110, -1, "中毒", BuffPriority.HIGH)
                        nb.tag.putInt("layer", 1)
                        nb.setTo(bdp, 3)
                    } else {
                        val nb = battleData.buffInstance.get(1110)
                        if (nb != null) {
                            val layer = nb.tag.getInt("layer") + 1
                            nb.name = "中毒（叠加" + layer + "）"
                            nb.tag.putInt("layer", layer.coerceAtMost(19))
                            nb.round = 3
                        }
                    }
                }

                // Defender talent 126 has a 50% chance to deal the full mainDmg back to zdp, with
                // zdp as the source.
                if (bdp.haveTalent(126) && Gmud.rand.nextBoolean()) {
                    zdp.dmg(mainDmg, attackGesture.dmgfix, zdp, "道德天赋反伤")
                    hitPrefix += "【道德归元】"
                }

                // Skill 98 removes 2 fp per level from bdp on every hit.
                if (zdp.getSkill(98) > 0) {
                    bdp.addFp(zdp.getSkill(98) * -2, "化功大法")
                }
                val beiming = bdp.getSkill(52)
                // The drain is max(real × level × 0.002, level). real 500 at level 100 gives 100.
                // real 100 gives 20, which is raised to 100. The amount zdp.addFp reports is then
                // passed, negated, to bdp.addFp.
                if (beiming > 0) {
                    val drain = ((real * beiming).toDouble() * 0.002).toInt().coerceAtLeast(beiming)
                    val drained = zdp.addFp(-drain, "北冥神功")
                    BattleLog.appendVerbose("%s被%s的北冥神功吸取了%d点内力", zdp.name, bdp.name, drained)
                    bdp.addFp(-drained, "北冥神功")
                }

                // 内功爆发
                val qkIndex = if (bdp == BattleScreen.p2()) 1 else 2
                // The burst is attempted only when the gauge was already full before this hit.
                // Otherwise the gauge gains 1, and buff 162 on zdp takes it back.
                if (bdp.gauge < GameConstants.GAUGE_MAX) {
                    bdp.addGauge(1)
                    if (zdp.haveBuff(162)) {
                        bdp.addGauge(-1)
                    }
                } else {
                    val neigongSkill = bdp.getEquipedSkill(3)
                    if (neigongSkill.id > 10) {
                        if (neigongSkill.levelOf(bdp) >= GameConstants.NEIGONG_BAOFA_LEVEL_NEED
                            && bdp.gauge >= GameConstants.NEIGONG_BAOFA_GAUGE_NEED
                            && bdp.getBuff(Buff.BUFF_NEIGONGBAOFA_COOLDOWN) <= 0) {
                            // The inner-force burst level is skill level / 60, capped at 3. Level
                            // 130 gives 2.
                            val baofaLvl = neigongSkill.levelOf(bdp) / 60
                            BattleLog.appendVerbose(
                                "尝试发动内功爆发（等级%d）",
                                baofaLvl.coerceAtMost(3)
                            )
                            if (doNeigongBaofa(bdp, zdp, neigongSkill, baofaLvl.coerceAtMost(3))) {
                                BattleLog.appendVerbose("内功爆发发动成功")
                                bdp.addGauge(-GameConstants.NEIGONG_BAOFA_GAUGE_COST)
                                var round = GameConstants.NEIGONG_BAOFA_COOLDOWN
                                // Talent 5006 sets the cooldown to 10 rounds instead of the
                                // constant.
                                if (bdp.haveTalent(5006)) round = 10
                                hitPrefix = "【内功爆发】$hitPrefix"
                                Buff.buff(
                                    Buff.BUFF_NEIGONGBAOFA_COOLDOWN,
                                    0,
                                    "内功爆发冷却",
                                    BuffPriority.FIXED
                                )
                                    .setVisible(false).setTo(bdp, round);
                                // Buff 1104, granted by the 太极神功 burst, refunds the gauge cost
                                // just charged.
                                if (bdp.getBuff(1104) > 0) {
                                    bdp.addGauge(GameConstants.NEIGONG_BAOFA_GAUGE_COST);
                                }

                            }
                        }
                    }
                }
                // Defender talent 2076 empties the attacker's gauge. Attacker talent 2073 drains 2
                // from bdp.
                if (bdp.haveTalent(2076)) {
                    zdp.addGauge(-zdp.gauge)
                }
                if (zdp.haveTalent(2073)) {
                    bdp.addGauge(-2)
                }
                if (Gmud.rand.nextBoolean()) {
                    // A 50% chance to clear disarm buff 1200 on zdp, the same buff a 灵犀一指 block
                    // applies.
                    zdp.setBuff(1200, 0)
                }
                if (zdp.getSkill(97) > 0) {
                    // Same 0.0004-per-level chance as the defender's checks, but rolled on zdp's
                    // battleData. Success cuts bdp's gauge.
                    if (zdp.battleData!!.pseudoCheck(
                            "taixuanjing",
                            zdp.getSkill(97) * 0.0004
                        )
                    ) {
                        hitPrefix += "【太玄神功·十步一杀】"
                        bdp.addGauge(-GameConstants.Special.SHIBU_GAUGE_DMG)
                    }
                }
                // Buff 1204 lasts 9999 rounds, so this proc can happen at most once while the buff
                // remains.
                if (!bdp.haveBuff(1204)) {
                    if (bdp.getSkill(97) > 0) {
                        if (battleData.pseudoCheck(
                                "taixuanjing",
                                bdp.getSkill(97) * 0.0004
                            )
                        ) {
                            Buff.buff(
                                1204,
                                1,
                                "太玄神功·侠骨丹心",
                                BuffPriority.HIGH
                            ).setVisible(false).setTo(bdp, 9999)
                            hitPrefix += "【太玄神功·侠骨丹心】"
                        }
                    }
                }

                // 输出伤害
                val hitText = otherArgs.getString(
                    "hit_text_override",
                    getDamageString(attackGesture.dmg_type, mainDmg)
                )

                // Only counters queued by the clone branch carry this tag. zdp is then the clone
                // owner, and one clone is removed per landed counter. A count of 1 is never
                // lowered here.
                if (stuntSpecial == StuntScreen.STUNTSPECIAL_ZIRANZHUFU) {
                    val count = zdp.battleData?.buffInstance?.get(142)?.tag?.getInt("count", 1) ?: 1;
                    if (count > 1) {
                        zdp.battleData?.buffInstance?.get(142)?.tag?.putInt("count", count - 1)
                        ViewScreen(BattleScreen.bsp(zdp, bdp, "\$N的自然之力耗尽，一个分身消散了！")).pushToGame();
                    }
                }

                // qkIndex is 1 when bdp is p2 and 2 otherwise. shfj adds bdp's condition after the
                // hit text.
                ViewScreen(
                    qkIndex,
                    BattleScreen.bsp(zdp, bdp, hitPrefix + hitText) + shfj(bdp)
                ).pushToGame()
            }
        }
    }

    /**
     * 按分身数量判定是否由分身替代受击
     *
     * @return true if 触发闪避
     */
    private fun ziranzhufuEvade(): Boolean {
        // The chance is count × 0.1: three clones give 30%. If bdp has no battleData or no buff
        // 142, the result is false.
        val inst = bdp.battleData?.buffInstance
        if (inst != null) {
            val buff = inst.get(142)
            if (buff != null) {
                val layer = buff.tag.getInt("count").toDouble()
                if (rndCheck(layer * 0.1)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Two buffs can react to a dodge. Buff 1017 (凌波微步 burst) raises zdp's dz by 1 + its level.
     * Buff 1014 (无影遁形 burst) starts an immediate counter that cannot be countered, with +0.2
     * dmgBouns per level. Both are skipped once their rounds reach 0.
     */
    private fun onSuccEvade() {
        // 凌波微步
        val bd = bdp.battleData!!
        var b = bd.buffInstance.get(1017)
        if (b != null && b.round > 0) {
            zdp.setTransfixed(zdp.dz + 1 + b.tag.getInt("baofa_lvl"))
            evdPrefix += "【凌波微步】"
        }
        // 无影反击
        b = bd.buffInstance.get(1014)
        // Skipped when zdp is immune to counters, the same check antiAttack uses.
        if (b != null && b.round > 0 && !zdp.isImmuneAnti()) {
            val baofaLvl = b.tag.getInt("baofa_lvl")
            val ps = BattleScreen.atkprocess(bdp, zdp, null, null, "【无影反击】")
            ps.isAnti = true
            ps.dmgBouns = ps.dmgBouns + baofaLvl * 0.2f
        }
    }

    /**
     * 执行内功爆发效果
     */
    private fun doNeigongBaofa(battler: Npc, enemy: Npc, neigong: Skill, baofa_lvl: Int): Boolean {
        // Matched by skill name. An unknown name returns false before the shared recovery, so the
        // caller charges no gauge and sets no cooldown. Durations are given in rounds through
        // setTo.
        when (neigong.name) {
            "八荒六合唯我独尊功" -> {
                // 检查内力气血
                if (battler.hp < 1) battler.hp = 1
                // hp and sp are raised to at least 1 before the buff is applied.
                if (battler.sp < 1) battler.sp = 1
                Mylog.d("内功爆发：八荒六合唯我独尊功")
                Buff.buff(1107, 1, "不老长春", BuffPriority.HIGH).setTo(battler, baofa_lvl + 1)
            }

            "先天功" -> {
                Buff.buff(1116, 1, "先天真气", BuffPriority.HIGH).putIntTag(
                    "layer",
                    baofa_lvl
                ).setTo(battler, 10)
            }

            "炎炎功" -> {
                enemy.purge(1, PurgePriority.LOW, baofa_lvl)
            }

            "玄天功" -> {
                Buff.buff(1109, 1, "玄天毒功", BuffPriority.HIGH)
                    .setTo(battler, baofa_lvl * 5 + 1)
            }

            "龙象般若功" -> {
                // An even chance between the two blessings. Each applies its effect through the
                // listener attached to the message.
                if (Gmud.rand.nextBoolean()) {
                    ViewScreen(
                        "【龙象般若功】" + battler.name + "受到了龙的祝福！",
                        AttackStatusDoNeigongBaofa2(battler, baofa_lvl)
                    ).pushToGame()
                } else {
                    ViewScreen(
                        "【龙象般若功】" + battler.name + "受到了象的祝福！",
                        AttackStatusDoNeigongBaofa3(battler, baofa_lvl)
                    ).pushToGame()
                }
            }

            "五岳心法" -> {
                // 延长对方内功与轻功爆发的冷却
                enemy.setBuff(1100, enemy.getBuff(1100) + 4 + baofa_lvl * 2)
                // At burst level 2 the first buff gains 8 rounds and the second gains 4.
                enemy.setBuff(1010, enemy.getBuff(1010) + 2 + baofa_lvl * 1)
            }

            "上清气功" -> {
                // The enemy cannot attack for level × 2 + 4 rounds. Level 3 gives 10.
                Buff.buff(1115, -1, "上清气功", BuffPriority.HIGH).putIntTag(
                    "layer",
                    baofa_lvl
                ).banAttack()
                    .setTo(enemy, baofa_lvl * 2 + 4)
            }

            "三花聚顶" -> {
                val buff = Buff.buff(1101, -1, "三花乱魂", BuffPriority.HIGH)
                buff.tag.putInt("baofa_lvl", baofa_lvl)
                buff.setTo(enemy, 5)
            }

            "九阳神功" -> {
                Buff.buff(1118, 1, "九阳神功", BuffPriority.HIGH).setTo(battler, baofa_lvl * 2 + 4)
            }

            "冰火玄功" -> {
                Buff.buff(1119, 1, "冰火玄功", BuffPriority.HIGH).setOnRoundStartTrigger(
                    AttackStatusDoNeigongBaofa4(enemy)
                ).setTo(battler, baofa_lvl * 2 + 4)
            }

            "圣火心法" -> {
                // 检查内力气血
                if (battler.hp < 1) battler.hp = 1
                if (battler.sp < 1) battler.sp = 1
                Buff.buff(1106, 1, "圣火薄葬", BuffPriority.HIGH).setTo(battler, baofa_lvl + 3)
            }

            "太极神功" -> {
                Buff.buff(
                    1104,
                    1,
                    "太极神功",
                    BuffPriority.HIGH
                ).setTo(battler, baofa_lvl + 4)
            }

            "峨眉心法" -> {
                Buff.buff(1117, 1, "峨眉心法", BuffPriority.HIGH).putIntTag(
                    "layer",
                    baofa_lvl
                ).setTo(battler, baofa_lvl + 4)
            }

            "扶桑忍术" -> {
                Mylog.d("内功爆发：扶桑忍术")
                val buff = Buff.buff(1103, -1, "忍影缠身", BuffPriority.HIGH)
                buff.tag.putInt("baofa_lvl", baofa_lvl)
                buff.setTo(enemy, 5)
            }

            "无妄神功" -> {
                val buff = Buff.buff(1120, 1, "无妄神功", BuffPriority.HIGH)
                buff.setOnGetAttrFilter(24, AttackStatusDoNeigongBaofa5(buff))
                    .setOnRoundStartTrigger(AttackStatusDoNeigongBaofa6(buff))
                    .setTo(battler, baofa_lvl * 2 + 4)
            }

            "普天同济" -> {
                Buff.buff(1102, 1, "普天同济", BuffPriority.HIGH).setTo(battler, baofa_lvl * 2 + 2)
            }

            "混元一气功" -> {
                // Cures first, then heals 25% of attr 10 per burst level.
                battler.cure(9999)
                battler.rec((battler.getAttr(10) * 0.25 * baofa_lvl).toInt())
            }

            "玉女心经" -> {
                Buff.buff(1113, 1, "玉女素心", BuffPriority.HIGH).setTo(battler, baofa_lvl + 3)
            }

            "神丐心法" -> Buff.buff(1108, 1, "神丐心法", BuffPriority.HIGH).setTo(
                battler,
                baofa_lvl * 3 + 1
            )

            "紫霞神功" -> {
                Buff.buff(1114, 1, "紫霞神功", BuffPriority.HIGH).putIntTag(
                    "layer",
                    baofa_lvl
                ).setTo(battler, baofa_lvl + 4)
            }

            "谷衣心法" -> {
                // Clears the battler's sz collection and purges before applying its own buff, so
                // the purge does not remove that buff.
                battler.battleData!!.sz.clear()
                battler.purge(-1, PurgePriority.LOW)
                val buff = Buff.buff(1112, 1, "谷衣心法", BuffPriority.HIGH)
                buff.tag.putInt("baofa_lvl", baofa_lvl)
                buff.setTo(battler, baofa_lvl * 2 + 2)
            }

            "达摩内功" -> {
                // Restores 20% of attr 11 per burst level and adds 3 dz to the enemy.
                battler.addFp((battler.getAttr(11) * 0.2 * baofa_lvl).toInt(), "达摩内功爆发")
                enemy.addDz(3)
            }

            "雪山内功" -> {
                val buff = Buff.buff(1105, 1, "雪山内功", BuffPriority.HIGH)
                buff.onGetAttr(18, AttackStatusDoNeigongBaofa1(baofa_lvl))
                buff.setImmuneAnti(true).setTo(battler, 11)
            }

            else -> return false
        }
        // 获得气血内力回复
        battler.setTransfixed(0)
        // Shared by every matched case. dz is cleared, then attr 10 × level × 0.075 is healed and
        // attr 11 × level × 0.1 fp is restored. Level 2 with attr 10 1000 heals 150.
        battler.rec((battler.getAttr(10) * baofa_lvl * 0.075).toInt(), "内功爆发回血")
        battler.addFp((battler.getAttr(11) * baofa_lvl * 0.1).toInt(), "内功爆发回蓝")
        return true
    }

    /**
     * 执行轻功爆发效果
     */
    private fun doQinggongBaofa(battler: Npc, enemy: Npc, qinggong: Skill, baofa_lvl: Int): Boolean {
        // Same contract as doNeigongBaofa: false only for an unmatched name. No shared recovery
        // follows here.
        when (qinggong.name) {
            "五禽戏" -> {
                val animals: MutableList<String> = mutableListOf("虎", "鹿", "猿", "熊", "鹤")
                animals.shuffle()
                // Takes shuffled indices 1 to baofa_lvl, so the animals are distinct. Level 3
                // applies three of the five, and level 0 applies none.
                val xy = (1..baofa_lvl).map { animals[it] }
                for (action in xy) {
                    when (action) {
                        "虎" -> {
                            // The tiger attack is marked isAnti so it cannot be countered.
                            val ps = BattleScreen.atkprocess(battler, enemy, null, null, "【五禽戏·虎】")
                            ps.isAnti = true
                        }

                        "鹿" -> {
                            val vs = ViewScreen(
                                "【五禽戏】" + battler.name + "受到了鹿的祝福，回复了生命！",
                                AttackStatusDoQinggongBaofaLambda1("虎", battler, enemy, "鹿", "猿", "熊", "鹤")
                            )
                            vs.pushToGame()
                        }

                        "猿" -> ViewScreen(
                            "【五禽戏】" + battler.name + "受到了猿的祝福！",
                            AttackStatusDoQinggongBaofaLambda2("虎", battler, enemy, "鹿", "猿", "熊", "鹤")
                        ).pushToGame()

                        "熊" -> ViewScreen(
                            "【五禽戏】" + battler.name + "受到了熊的祝福！",
                            AttackStatusDoQinggongBaofaLambda3("虎", battler, enemy, "鹿", "猿", "熊", "鹤")
                        ).pushToGame()

                        "鹤" -> ViewScreen(
                            "【五禽戏】" + battler.name + "受到了鹤的祝福，回复了内力！",
                            AttackStatusDoQinggongBaofaLambda4("虎", battler, enemy, "鹿", "猿", "熊", "鹤")
                        ).pushToGame()

                        else -> {}
                    }
                }
            }

            "捕雀功" -> {
                val b = Buff.buff(1026, 1, "夭矫空碧", BuffPriority.LOW)
                b.tag.putInt("baofa_lvl", baofa_lvl)
                b.setTo(battler, 5)
            }

            "穿云纵" -> {
                val b = Buff.buff(1027, 1, "穿云纵横", BuffPriority.LOW)
                b.tag.putInt("baofa_lvl", baofa_lvl)
                b.setTo(battler, baofa_lvl + 3)
            }

            "逍遥游" -> {
                Buff.buff(1021, 1, "逍遥游", BuffPriority.LOW)
                    .onGetAttr(13, AttackStatusDoQinggongBaofa12(baofa_lvl))
                    .onGetAttr(20, AttackStatusDoQinggongBaofa13(baofa_lvl))
                    .setTo(battler, 6)
            }

            "金雁功" -> {
                // 随机借用另一门非基本轻功的爆发效果
                val list = Gmud.skill.filter {
                    // Lists every slot-2 non-basic skill except this one, so the recursion cannot
                    // choose 金雁功 again and stays one level deep.
                    it.pos == 2 && !it.isBasicSkill && it.name != "金雁功"
                }

                val picked = list.sample()!!
                return doQinggongBaofa(battler, enemy, picked, baofa_lvl)
            }

            "万流归一" -> {
                val mark = PurgePriority.LOW

                // 清除自身的负面状态
                val inst = battler.battleData!!.buffInstance
                // Takes a snapshot first, so changing round does not disturb the traversal of
                // buffInstance.
                val buffs = (0 until inst.size()).map { inst.valueAt(it) }
                for (b in buffs) {
                    // Only harmful buffs (good < 0) that pass the LOW priority check are ended.
                    // The new buff's onSetBuff hook gets the same mark.
                    if (b != null && b.good < 0 && b.checkPriority(mark)) {
                        b.round = 0
                    }
                }

                Buff.buff(
                    1015,
                    1,
                    "万流归一",
                    BuffPriority.LOW
                )
                    .onSetBuff(AttackStatusDoQinggongBaofa7(mark))
                    .setTo(battler, baofa_lvl * 2)
            }

            "一苇渡江" -> {
                Buff.buff(1020, 1, "一苇渡江", BuffPriority.LOW)
                    .onGetAttr(19, AttackStatusDoQinggongBaofa11(baofa_lvl))
                    .setTo(battler, 5)
            }

            "凌波微步" -> {
                Buff.buff(
                    1017, 1, "凌波微步", BuffPriority.LOW
                ).putIntTag("baofa_lvl", baofa_lvl).setTo(battler, 5)
            }

            "净莲玉步" -> {
                val b = Buff.buff(1029, 1, "净莲玉步", BuffPriority.LOW)
                b.onDmgListener = AttackStatusDoQinggongBaofa16(battler, baofa_lvl)
                b.setTo(battler, 5)
            }

            "无影遁形" -> {
                Buff.buff(
                    1014, 1, "无影反击", BuffPriority.LOW
                ).putIntTag("baofa_lvl", baofa_lvl).setTo(battler, 5)
            }

            "游龙身法" -> {
                Buff.buff(1011, -1, "游龙缠身", BuffPriority.LOW)
                    .onGetAttr(6, AttackStatusDoQinggongBaofa1(baofa_lvl))
                    .onGetAttr(7, AttackStatusDoQinggongBaofa2(baofa_lvl))
                    .setTo(enemy, 5)
            }

            "灵符身法" -> {
                val b = Buff.buff(
                    1025, 1, "天师灵符", BuffPriority.LOW
                )
                b.tag.putInt("baofa_lvl", baofa_lvl)
                b.setTo(battler, 3)
            }

            "神行百变" -> {
                Buff.buff(1030, 1, "神行百变", BuffPriority.LOW)
                    .setTo(battler, baofa_lvl * 2)
            }

            "踏雪无痕" -> {
                Buff.buff(1016, 1, "踏雪无痕", BuffPriority.LOW)
                    .putIntTag("layer", baofa_lvl).onGetAttr(
                        18,
                        AttackStatusDoQinggongBaofa8
                    ).setTo(battler, 5)
            }

            "青翼绝尘" -> {
                val b = Buff.buff(1018, 1, "青翼绝尘", BuffPriority.LOW)
                // evd spends one use per dodge and ends the buff on the last. Level 2 stores 3 and
                // gives exactly 3 guaranteed dodges.
                b.tag.putInt("evade_times", baofa_lvl * 2 - 1)
                b.setTo(battler, 5)
            }

            "飞蝶身法" -> {
                Buff.buff(1012, 1, "飞蝶身法", BuffPriority.LOW)
                    .setTo(battler, baofa_lvl * 2 + 2)
            }

            "鬼影迷踪" -> {
                val b = Buff.buff(1022, 1, "鬼影迷踪", BuffPriority.LOW)
                // Counts guaranteed hits the same way in evd: level × 2 − 1 hits, then round is
                // set to 0.
                b.tag.putInt("hit_times", baofa_lvl * 2 - 1)
                b.setTo(battler, 5)
            }

            "高速移动" -> {
                Buff.buff(1019, 1, "高速移动", BuffPriority.LOW)
                    .onGetAttr(6, AttackStatusDoQinggongBaofa9)
                    .onGetAttr(7, AttackStatusDoQinggongBaofa10)
                    .setTo(battler, baofa_lvl * 5)
            }

            "鹤翔身法" -> {
                Buff.buff(
                    1013, 1, "鹤翔身法", BuffPriority.LOW
                ).onGetAttr(17, AttackStatusDoQinggongBaofa3(baofa_lvl))
                    .setTo(battler, 5)
            }

            "龟藏豹隐" -> {
                Buff.buff(1028, 1, "龟藏豹隐", BuffPriority.LOW)
                    .setTo(battler, baofa_lvl + 3)
            }

            else -> return false
        }
        return true
    }


    /**
     * Index 0 is shared by all types. Entries 1 to 8 are filled by damage type, with a generic set
     * for unknown types. Damage buckets: ≤0, <10, <20, <40, <80, <120, <160, <200, ≥200. A
     * 95-point hit uses entry 5.
     */
    private fun getDamageString(damage_type: Int, dmg: Int): String {
        val dmgDesc: Array<String?> = arrayOfNulls(9)
        dmgDesc[0] = "结果没有造成伤害"
        when (damage_type) {
            1 -> { // 划伤
                dmgDesc[1] = "只轻轻地划破\$n的皮肉"
                dmgDesc[2] = "划出一道细长的血痕"
                dmgDesc[3] = "结果\$n被割出了一道伤口"
                dmgDesc[4] = "结果\$n被划出了一道血淋淋的伤口"
                dmgDesc[5] = "结果\$n被划出了一道又长又深的伤口"
                dmgDesc[6] = "结果\$n被削下了一大块肉"
                dmgDesc[7] = "结果\$n被砍出了一道深及见骨的可怕伤口"
                dmgDesc[8] = "结果\$n的骨头应声砍断"
            }

            2 -> { // 刺伤
                dmgDesc[1] = "只轻轻地刺破\$n皮肉"
                dmgDesc[2] = "在\$n身上刺出一个创口"
                dmgDesc[3] = "结果\$n被刺入了寸许"
                dmgDesc[4] = "结果刺得\$n退了几步"
                dmgDesc[5] = "结果刺出一个血肉模糊的伤口"
                dmgDesc[6] = "结果\$n被刺中要害，痛苦地倒了下来"
                dmgDesc[7] = "结果\$n被穿胸而过，大声咳嗽起来"
                dmgDesc[8] = "结果\$n被刺了个透明窟窿，鲜血飞溅"
            }

            3 -> { // 瘀伤
                dmgDesc[1] = "只是轻轻地碰到\$n"
                dmgDesc[2] = "在\$n的伤处造成一处瘀青"
                dmgDesc[3] = "结果一击命中，\$n被打肿了一块老高"
                dmgDesc[4] = "结果一击命中，\$n痛苦地闷哼了一声"
                dmgDesc[5] = "结果『砰』的一声，\$n退了两步"
                dmgDesc[6] = "结果\$n连退了好几步，差一点摔倒"
                dmgDesc[7] = "结果重重的击中，\$n吐出一口鲜血"
                dmgDesc[8] = "结果一声巨响，\$n像捆稻草般飞了出去"
            }

            4 -> { // 内伤
                dmgDesc[1] = "\$n退了半步，毫发无损"
                dmgDesc[2] = "给\$n造成一处瘀伤"
                dmgDesc[3] = "结果一击命中，\$n痛得弯下腰"
                dmgDesc[4] = "结果\$n痛苦地闷哼了一声，显然受了点内伤"
                dmgDesc[5] = "结果\$n摇摇晃晃，一跤摔倒在地"
                dmgDesc[6] = "结果\$n脸色一下变得惨白，连退了好几步"
                dmgDesc[7] = "结果『轰』的一声，\$n口中鲜血狂喷而出"
                dmgDesc[8] = "结果\$n一声惨叫，像滩软泥般塌了下去"
            }

            5 -> { // 抓伤
                dmgDesc[1] = "只是抓破\$n的一点皮"
                dmgDesc[2] = "结果\$n被抓出了五条淡淡的血痕"
                dmgDesc[3] = "结果一爪命中，\$n被抓出了五条血沟"
                dmgDesc[4] = "结果抓下了\$n一小块皮肉"
                dmgDesc[5] = "结果\$n皮开肉破，鲜血流了下来"
                dmgDesc[6] = "结果\$n被抓出了五个血洞，鲜血急喷"
                dmgDesc[7] = "结果\$n被连皮带肉抓下了一大块，露出了骨头"
                dmgDesc[8] = "结果『喀嚓』一声，\$n的骨头被抓得粉碎"
            }

            else -> {
                dmgDesc[1] = "结果对\$n造成的伤害微不足道"
                dmgDesc[2] = "结果对\$n造成了轻微的伤害"
                dmgDesc[3] = "结果对\$n造成了一处伤害"
                dmgDesc[4] = "结果对\$n造成了颇为严重的伤害"
                dmgDesc[5] = "结果对\$n造成了相当严重的伤害"
                dmgDesc[6] = "结果对\$n造成了十分严重的伤害"
                dmgDesc[7] = "结果对\$n造成了极其严重的伤害"
                dmgDesc[8] = "结果对\$n造成了非常可怕的严重伤害"
            }
        }
        return if (dmg <= 0) {
            dmgDesc[0]!!
        } else if (dmg < 10) {
            dmgDesc[1]!!
        } else if (dmg < 20) {
            dmgDesc[2]!!
        } else if (dmg < 40) {
            dmgDesc[3]!!
        } else if (dmg < 80) {
            dmgDesc[4]!!
        } else if (dmg < 120) {
            dmgDesc[5]!!
        } else if (dmg < 160) {
            dmgDesc[6]!!
        } else if (dmg < 200) {
            dmgDesc[7]!!
        } else {
            dmgDesc[8]!!
        }
    }

    /**
     * Describes fatigue when the sp loss is at least the hp loss, and injury otherwise. Both
     * losses are measured against attr 10, and index = loss × list size / attr 10. With attr 10
     * 1000 and hp 700, the hp loss 300 picks shock[3]. A loss of the full attr 10 or more takes
     * the last entry.
     */
    private fun shfj(p: Npc): String {
        val dizzy = arrayOf(
            "看起来充满活力，一点也不累",
            "似乎有些疲惫，但是十分有活力",
            "看起来可能有些累了",
            "动作似乎开始有点不太灵光",
            "气喘嘘嘘，看起来状况并不太好",
            "十分疲惫，看来需要好好休息了",
            "已经头重脚轻，正在勉力支撑",
            "看起来已经力不从心了",
            "摇头晃脑，眼看就要倒在地上",
            "已经陷入半昏迷状态"
        )
        val shock = arrayOf(
            "看起来气血充盈，并没有受伤",
            "似乎受了点轻伤，不过看不出来",
            "看起来可能受了点轻伤",
            "受了几处伤，不过似乎并不碍事",
            "受伤不轻，看起来状况并不太好",
            "动作开始散乱，看来受的伤不轻",
            "已经伤痕累累，正在勉力支撑",
            "受伤相当重，只怕有生命危险",
            "伤重之下已经难以支撑",
            "受伤过重，已经命在旦夕了",
            "受伤过重，随时都可能断气"
        )
        val spLoss = (p.getAttr(10) - p.sp).coerceAtLeast(0)
        val hpLoss = (p.getAttr(10) - p.hp).coerceAtLeast(0)
        var ret: String
        ret = if (hpLoss >= p.getAttr(10)) {
            shock[shock.size - 1]
        } else if (spLoss >= hpLoss) {
            if (spLoss >= p.getAttr(10)) {
                dizzy[dizzy.size - 1]
            } else dizzy[(spLoss * 1.0 * dizzy.size / p.getAttr(10)).toInt()]
        } else {
            shock[(hpLoss * 1.0 * shock.size / p.getAttr(10)).toInt()]
        }
        // $n is filled in by BattleScreen.bsp.
        ret = "（\$n" + ret + "）"
        return BattleScreen.bsp(zdp, bdp, ret)
    }

    /**
     * Returns true for a dodge. Forced outcomes come first, in order: attacker talent 2048 and
     * buff 162 force a hit, defender talent 2052 forces a dodge. Charges of buff 1022 or 1018 are
     * spent before any roll is made.
     */
    private fun evd(): Boolean { // 闪避判定
        BattleLog.appendVerbose("开始闪避判断")
        if (zdp.haveTalent(2048)) {
            BattleLog.appendVerbose("因天赋必然无法闪避")
            return false
        }
        if (bdp.haveTalent(2052)) {
            return true
        }
        if (zdp.haveBuff(162)) {
            return false
        }
        // 鬼影迷踪：必然命中
        var bv: Buff? = zdp.battleData!!.buffInstance.get(1022)
        if (bv != null) {
            val layer = bv.tag.getInt("hit_times") - 1
            if (layer <= 0) {
                bv.round = 0
            } else {
                bv.tag.putInt("hit_times", layer)
            }
            hitPrefix += "【鬼影命中】"
            return false
        }
        // 青翼绝尘：必然闪避
        bv = bdp.battleData!!.buffInstance.get(1018)
        if (bv != null) {
            val layer = bv.tag.getInt("evade_times") - 1
            if (layer <= 0) {
                bv.round = 0
            } else {
                bv.tag.putInt("evade_times", layer)
            }
            evdPrefix += "【青翼绝尘】"
            return true
        }

        BattleLog.appendVerbose("进入命中率计算")
        // 四项相比
        val comparer = Comparer()

        // Four pairings weighted 2, 1, 2 and 3, for a total of 8. Each is scored by Comparer,
        // where 0.5 means equal.
        comparer.add(
            zdp.getEquipedSkillLvl(0).toDouble(),
            bdp.getEquipedSkillLvl(2).toDouble(),
            2
        )

        comparer.add(
            zdp.exp.toDouble(),
            bdp.exp.toDouble(),
            1
        )

        comparer.add(
            zdp.getAttr(6).toDouble(),
            bdp.getAttr(7).toDouble(),
            2
        )

        comparer.add(
            zdp.getAttr(1).toDouble(),
            bdp.getAttr(1).toDouble(),
            3
        )


        val factor = comparer.result
        BattleLog.appendVerbose("命中比较结果为%.3f", factor)
        // Pulled 60% toward 0.83: hit = 0.4 × factor + 0.498. Factor 0.5 gives 0.698, and factors
        // 0 to 1 give 0.498 to 0.898.
        var hit = factor + (0.83 - factor) * 0.6
        BattleLog.appendVerbose("计算命中率为%3f", hit)

        // With dz above 0, nine energy makes bdp dodge anyway and spends the energy. Otherwise the
        // hit chance is ×1.3, then reduced by 0.08% per level of skill 120.
        if (bdp.dz > 0) {
            if (BuffSpecial.getEnergy(bdp) >= 9) {
                BuffSpecial.addEnergy(bdp, -9)
                return true
            }
            hit *= 1.3
            BattleLog.appendVerbose("因敌人呆鸡命中率提升为%.3f", hit)
            hit *= 1 - bdp.getSkill(120) * 0.0008
        }
        val anqi = this.anqi
        if (anqi != null) {
            // a4 of 10 leaves the chance unchanged. 60 gives ×1.1, and values below 10 lower it.
            hit *= (anqi.a4 - 10) * 0.002 + 1
            BattleLog.appendVerbose("因暗器命中率变为%.3f", hit)
        }

        // Talent 29 halves the chance unless the item found by that name is equipped.
        if (zdp.haveTalent(29) && !zdp.equips(Gmud.findItem("老花镜").id)) {
            hit *= 0.5
            BattleLog.appendVerbose("因天赋命中率变为%3f", hit)
        }
        if (hitBouns > 0) {
            hit *= (hitBouns + 1.0f).toDouble()
            BattleLog.appendVerbose("因额外加成命中率变为%3f", hit)
        }
        // 最低命中率：25%
        if (hit < 0.25) hit = 0.25
        // The 25% floor applies only after every multiplier. There is no upper cap, and values
        // above 1 still go to pseudoCheck.
        Mylog.i("命中率=$hit");

        // pseudoRND
        val rst = zdp.battleData!!.pseudoCheck("hit", hit);
        // The roll uses zdp's battleData under key "hit". The result is inverted because this
        // method reports a dodge.
        Mylog.i("命中=$rst");
        return !rst;
    }

    /**
     * Returns true for a block. Thrown weapons, attacker talent 2048 and buff 162 all prevent it.
     */
    private fun blk(): Boolean { // 检查格挡
        BattleLog.appendVerbose("进入格挡计算")
        if (anqi != null) { // 暗器不能被格挡
            BattleLog.appendVerbose("暗器不能被格挡")
            return false
        }
        if (zdp.haveTalent(2048)) {
            BattleLog.appendVerbose("明断天启必然命中")
            return false
        }
        if (zdp.haveBuff(162)) {
            return false
        }
        val comparer = Comparer()

        comparer.add(
            zdp.getEquipedSkillLvl(0).toDouble(),
            bdp.getEquipedSkillLvl(4).toDouble(),
            2
        )

        comparer.add(
            zdp.getAttr(2).toDouble(),
            bdp.getAttr(2).toDouble(),
            1
        )

        // The block rate is at most 0.3. An even comparison gives 0.15. A defender weapon of
        // subkind 11 multiplies it by 2/3, turning 0.15 into 0.1.
        val parry = (1 - comparer.result) * 0.3
        // 武器影响
        var blockRate = parry
        if (bdp.attackItem.subkind == 11) blockRate = parry * 0.666666666667

        BattleLog.appendVerbose("格挡率：$blockRate")
        return Math.random() <= blockRate
    }

    /**
     * Counters are never answered. Otherwise an immune attacker prevents a counter, and defender
     * talent 1010 at sp ≤ half of attr 10 guarantees one. The base chance is attr 2 × 0.005 +
     * 0.15, so attr 2 20 gives 25%.
     */
    private fun antiAttack(): Boolean { // 检查格挡反击
        if (!isAnti) {
            if (zdp.isImmuneAnti()) return false
            if (bdp.haveTalent(1010) && bdp.sp <= bdp.getAttr(10) * 0.5) return true
            return Math.random() < bdp.getAttr(2) * 0.005 + 0.15
        }
        return false
    }

    private fun critTimes(): Double { // 暴击伤害加成
        val cri =
            zdp.getAttr(0) * 0.01 + 0.0 + zdp.getAttr(17) * 0.01
        // A bonus, not a multiplier: it is added to dmgBouns, so attr 0 30 and attr 17 20 add 0.5.
        return cri
    }

    // 用几个属性来比较
    class Comparer {
        // 每个属性的加权和
        private var sum = 0.0

        // 总权重
        private var weightSum = 0

        /**
         * Scores one pair as 0.5 + (x1 − x2) / (2 × max(|x1| + 1, |x2| + 1)) and adds it weighted.
         * Equal values give 0.5, 100 against 0 gives about 0.995, and 0 against 100 gives about
         * 0.005.
         */
        fun add(x1: Double, x2: Double, weight: Int) {
            weightSum += weight
            val d1 = (x1 - x2) * 0.5 / max(abs(x1) + 1.0, abs(x2) + 1.0) + 0.5
            sum += weight * d1
            Mylog.v("comparing: %3f / %3f / %3f", x1, x2, d1)
        }

        /**
         * The weighted mean of all pairs added, roughly in 0 to 1. Higher favors the first
         * argument of each add.
         */
        val result: Double
            get() = sum / weightSum
    }
}
