/*
 * Prepares a single attack from zdp against bdp and then queues it. It picks the attack skill,
 * either the active skill or the one tied to the hidden weapon, and the gesture. It then applies
 * the pre-attack effects: a possible mirrored attack for bdp, healing and stacking buffs, the crit
 * check, rune gauge gain and recovery. Text from each effect that fires builds up in prefix, which
 * is shown with the gesture line. The caller's hit, damage, rate, weapon and argument fields are
 * copied into the AttackStatus, which is pushed after the display.
 */
package cyridex.gmud.exv2.battle.proc

import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.adapter.Bundle
import cyridex.gmud.exv2.battle.BattleLog
import cyridex.gmud.exv2.battle.Buff
import cyridex.gmud.exv2.battle.BuffPriority
import cyridex.gmud.exv2.battle.proc.expand.BuffSpecial
import cyridex.gmud.exv2.data.Gesture
import cyridex.gmud.exv2.data.Item
import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.data.rndCheck

class PurePreAttackStatus(zdp: Npc, bdp: Npc) : cyridex.gmud.exv2.battle.proc.Status(zdp, bdp) {
    var prefix = ""
    var ges: Gesture? = null

    var inDouble = false
    var isAnti = false

    var hitBouns = 0f
    var dmgBouns = 0f
    var dmgRate = 1.0f
    var canDouzhuan = true
    var anqi: Item? = null
    internal var otherArgs = Bundle()

    var noCrit = false
    var stuntSpecial = -1

    override
    fun execute() {

        val ps = cyridex.gmud.exv2.battle.proc.AttackStatus(zdp, bdp, isAnti)
        if (anqi == null)
            ps.attackSkill = zdp.attackSkill
        else {
            // The weapon's subkind is used as a skill id. If that skill's pos is not 5, the id of
            // the equipped slot-5 skill is used instead.
            var asid = anqi!!.subkind
            // a hidden weapon whose skill is not of slot 5 uses the equipped slot-5 skill
            val asp = Gmud.skill[asid]
            if (asp.pos != 5)
                asid = zdp.getEquipedSkill(5).id

            ps.attackSkill = Gmud.skill[asid]
        }

        val xiaGuDanXinBuff = zdp.getBuffInstance(1204)
        if (xiaGuDanXinBuff != null)
        {
            // Setting round to 1 leaves the buff one round to run after it grants this +0.5 hit
            // bonus.
            hitBouns += 0.5f
            xiaGuDanXinBuff.round = 1
        }

        // A gesture set by the caller wins. Otherwise one is chosen from the attack skill, so
        // attackSkill must be non-null here.
        val ges = ges ?: Gmud.zs[zdp.chooseAGesture(ps.attackSkill!!.id)]
        ps.attackGesture = ges

        //斗转星移
        if (canDouzhuan && !isAnti && anqi == null && !zdp.isImmuneAnti) {
            if (bdp.skillsckd[4] == 44) {
                // The mirrored attack runs from bdp against zdp with the same gesture. It is
                // pushed before this attack's own display and status.
                val status = cyridex.gmud.exv2.battle.proc.PreAttackStatus(bdp, zdp, ps.attackGesture, "【斗转星移】", false, true)
                // With skill 44 at level 300 this adds 0.3 + 0.25 - 1 = -0.45 to the mirrored
                // attack's damage bonus.
                status.dmgBouns += (bdp.getSkill(44).toDouble().times(0.001) + 0.25 - 1).toFloat()
                status.pushToBattle()
            }
        }

        //易筋锻骨
        if (zdp.getSkill(120) > 0) {
            // The effect fires on a 33% roll. Having 9 or more energy forces it and spends those
            // 9.
            var flag = rndCheck(0.33)
            if (BuffSpecial.getEnergy(zdp) >= 9) {
                BuffSpecial.addEnergy(zdp, -9)
                flag = true
            }
            if (flag) {
                prefix += "【九阴神功·易筋锻骨】"
                zdp.cure((zdp.getAttr(10).toDouble() * 0.1).toInt())
                var yjdg = zdp.battleData!!.buffInstance[120]
                // The buff is built only on first use. Later triggers reuse it, so "bon" keeps
                // stacking, and on expiry bon / 10 is refunded as energy.
                if (yjdg == null) {
                    yjdg = Buff.buff(120, 1, "易筋锻骨", BuffPriority.HIGH)
                            .setOnGetAttrFilter(3) { v ->
                                v + yjdg!!.tag.getInt("bon", 0)
                            }.onExpire {
                                BuffSpecial.addEnergy(zdp, yjdg!!.tag.getInt("bon", 0) / 10)
                            }
                }
                val bon = yjdg!!.tag.getInt("bon", 0)
                // With skill 120 at level 100, each trigger adds 100 / 20 + 2 = 7 to bon, which
                // the filter adds to attribute 3.
                yjdg!!.tag.putInt("bon", bon + zdp.getSkill(120) / 20 + 2)
                yjdg!!.setTo(zdp, 3)
            }

        }

        if (critAttack()) {
            BattleLog.appendLog("暴击判定成功")
            prefix += "【暴击】"
            val hushi = bdp.battleData!!.buffInstance[1026]
            // The counter only happens when bdp's buff 1026 still has rounds left, and not if this
            // attack is itself a counter or zdp is immune.
            if (hushi != null && hushi.round > 0 && !zdp.isImmuneAnti && !isAnti) {
                val baofalvl = hushi.tag.getInt("baofa_lvl")
                val counterAttack = cyridex.gmud.exv2.battle.BattleScreen.atkprocess(bdp, zdp, null, null, "【夭矫空碧】")
                counterAttack.isAnti = true
                counterAttack.dmgBouns += baofalvl * 0.2f
            }
            ps.crit = true
        }

        val rune = bdp.getRuneValue(2, 3)
        // The rune value acts as a percent chance, because nextInt(100) returns 0 to 99.
        if (Gmud.rand.nextInt(100) < rune) {
            prefix += bdp.getRunePrefix(2, 3)
            bdp.addGauge(Gmud.rand.nextInt(2) + 1)
        }

        //全真内功爆发
        if (zdp.haveBuff(1116)) {
            if (Gmud.rand.nextBoolean()) {
                val bf = zdp.battleData!!.buffInstance[1116]
                val l = bf!!.tag.getInt("baofa_lvl", 1)
                // Burst level 2 gives 2 * 5 + 10 = 20 percent for both cure and recovery. The
                // burst fires on half the attempts.
                val per = l * 5 + 10
                zdp.curePercent(per, "全真内功爆发")
                zdp.recPercent(per, "全真内功爆发")
                prefix += "【先天真气】"
            }
        }

        var gestext = ps.attackGesture.c

        //分身
        if (stuntSpecial == StuntScreen.STUNTSPECIAL_ZIRANZHUFU) {
            val special = zdp.battleData?.buffInstance?.get(142)?.tag?.getInt("count", 1) ?: 1
            // With a count of 3, "$N" becomes "$N的3个分身". With a count of 1 the number is left out.
            gestext = gestext.replace("$" + "N", "$" + "N的" + (if (special > 1) "${special}个" else "") + "分身")
        }
        cyridex.gmud.exv2.battle.ViewScreen(prefix + cyridex.gmud.exv2.battle.BattleScreen.bsp(zdp, bdp, gestext, anqi)).pushToGame()

        ps.stuntSpecial = stuntSpecial
        ps.dmgBouns = dmgBouns
        ps.dmgRate = dmgRate
        ps.hitBouns = hitBouns
        ps.anqi = anqi
        ps.otherArgs = otherArgs.clone()

        // The attack is pushed after the ViewScreen, so its results follow the gesture text.
        ps.pushToBattle()

        if (bdp.getBuff(1108) > 0) {
            if (zdp.dz == 0) {
                zdp.transfixed = zdp.dz + 1
            }
            zdp.transfixed = zdp.dz + 1
        }
    }


    private fun critAttack(): Boolean {
        BattleLog.appendVerbose("进入暴击判定")
        // The checks run in order. The talent on a counter beats noCrit, and noCrit beats buff
        // 1102.
        if (zdp.haveTalent(1004) && isAnti) {
            BattleLog.appendVerbose("由于天赋效果必然暴击")
            return true
        }
        if (noCrit) {
            BattleLog.appendVerbose("由于效果必然不暴击")
            return false
        }
        if (zdp.battleData!!.buffInstance[1102]?.round ?: 0 > 0) {
            BattleLog.appendVerbose("由于Buff效果必然暴击")
            return true
        }

        var rate = getCritRate()
        BattleLog.appendVerbose("暴击率为%2f", rate)
        if (inDouble) {
            rate *= 0.5
            BattleLog.appendVerbose("连击中暴击率变为%2f", rate)
        }
        // For example, 0.175 becomes 1 - 0.825 * 0.9 = 0.2575. A rate of 1 or more is left as it
        // is.
        if (rate < 1 && zdp.haveTalent(5001)) {
            rate = 1.0 - (1.0 - rate) * 0.9
            BattleLog.appendVerbose("因天赋影响暴击率变为%2f", rate)
        }
        return zdp.battleData!!.pseudoCheck("critAttack", rate)
    }

    private fun getCritRate(): Double {
        // With attribute 12 at 10 and bdp's attribute 20 at 5, the rate is 0.15 + 0.2 = 0.35,
        // which halves to 0.175 during a double attack.
        return 0.01 * (zdp.getAttr(12) + bdp.getAttr(20)).toDouble() + 0.2
    }
}
