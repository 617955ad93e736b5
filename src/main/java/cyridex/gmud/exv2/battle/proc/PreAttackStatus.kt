/*
 * Expands one pending attack into the attack steps that are actually queued for battle. When skill
 * slot 4 holds 42, execute queues two new PreAttackStatus copies marked inHubo, so those copies
 * skip the split when they run. Otherwise it rolls for a double attack and queues one or more
 * PurePreAttackStatus objects built by genePure. The copies take their bonuses, rate and arguments
 * from this instance, so those fields must be set before execute runs.
 */
package cyridex.gmud.exv2.battle.proc

import java.util.Locale

import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.adapter.Bundle
import cyridex.gmud.exv2.battle.BattleLog.Companion.appendLog
import cyridex.gmud.exv2.battle.BattleLog.Companion.appendVerbose
import cyridex.gmud.exv2.data.Gesture
import cyridex.gmud.exv2.data.Item
import cyridex.gmud.exv2.data.Npc

class PreAttackStatus(
        zdp: Npc,
        bdp: Npc,
        private val ges: Gesture? = null,
        var prefix: String = "",
        private var inHubo: Boolean = false,
        internal var isAnti: Boolean = false,
) : Status(zdp, bdp) {
    var hitBouns: Float = 0f
    var dmgBouns: Float = 0f
    private var dmgRate: Float = 1f
    var stuntSpecial: Int = -1
    var nodb: Boolean = false
    var anqi: Item? = null
    var noCrit: Boolean = false
    internal var otherArgs = Bundle()
    internal var round = 0
    private var hbround = 0

    override fun execute() {
        // A thrown item sets nodb and inHubo, so the attack neither splits nor double attacks.
        if (anqi != null) {
            nodb = true
            inHubo = true
        }
        // 左右互搏: the attack is split into two separate hits
        if (zdp.skillsckd[4] == 42 && stuntSpecial != StuntScreen.STUNTSPECIAL_LUANBOLIANDA && !inHubo) {
            for (i in 2 downTo 1) {
                // dmgRate is multiplied again on each pass before setSpecial copies it. With skill
                // 0 the factor is 0.495, so the first copy gets 0.495 and the second gets about
                // 0.245.
                dmgRate *= (zdp.getSkill(42).toDouble().times(0.001) + 0.495).toFloat()
                PreAttackStatus(zdp, bdp, ges, prefix, true, false).let {
                    setSpecial(it)
                    it.prefix += String.format(Locale.getDefault(), "【左右互搏%d/%d】", i, 2)
                    it.inHubo = true
                    it.anqi=anqi
                    it.noCrit = noCrit
                    it.pushToBattle()
                }
            }
        } else {
            //doublehit
            if (doubleAttack()) {
                appendLog("连击判定成功")
                var hitname = "连击"
                // The base is 2 hits, or 3 with talent 1001, plus attribute 18. The next line
                // keeps at least 1, so 3 + (-5) becomes 1.
                var times: Int = (if (zdp.haveTalent(1001)) 3 else 2) + zdp.getAttr(18)
                times = times.coerceAtLeast(1)
                if (zdp.haveTalent(1008)) {
                    // This adds 0 to 3 extra hits, and only a nonzero roll changes the hit name.
                    val addtimes = Gmud.rand.nextInt(4)
                    if (addtimes > 0) {
                        hitname = "夜魇邪玺"
                    }
                    times += addtimes
                }
                zdp.getBuffInstance(1016)?.let {
                    // Each layer of buff 1016 adds 0.1, and a missing layer tag counts as 1. This
                    // must happen before genePure copies dmgBouns.
                    dmgBouns += it.tag.getInt("layer", 1) * 0.1f
                }
                for (i in times downTo 1) {
                    genePure().let {
                        it.prefix += String.format(Locale.getDefault(), "【%s%d/%d】", hitname, i, times)
                        if (!zdp.haveTalent(5017)) {
                            it.dmgRate *= 0.75f
                        }
                        it.inDouble = true
                        // Only the first queued hit, where i equals times, keeps canDouzhuan.
                        if (i!=times){
                            it.canDouzhuan = false
                        }
                        it.pushToBattle()
                    }
                }
            } else {
                appendLog("连击判定失败")
                genePure().pushToBattle()
            }
        }
    }

    private fun setSpecial(another: PreAttackStatus) {
        another.hitBouns = hitBouns
        another.nodb = nodb
        another.dmgBouns = dmgBouns
        another.dmgRate = dmgRate
        another.stuntSpecial = stuntSpecial
        another.otherArgs = otherArgs.clone()
    }

    /**
     * The rate is 0.2 + (attacker attr 13 + target attr 21) * 0.01. Talent 1008 shrinks the
     * remaining failure by 20%, so 0.3 becomes 1 - 0.8 * 0.7 = 0.44. Thrown items, the
     * luanbolianda stunt, nodb and target talent 30 all block the roll.
     */
    private fun doubleAttack(): Boolean {
        appendVerbose("进入连击计算")
        if (anqi != null) {
            appendVerbose("暗器攻击不能连击")
            return false
        } else if (stuntSpecial == StuntScreen.STUNTSPECIAL_LUANBOLIANDA) {
            appendVerbose("乱波连打不能连击")
            return false
        } else if (!nodb && !bdp.haveTalent(30)) {
            var rate = 0.2
            appendVerbose("基础连击率为%3f", rate)
            rate += ((zdp.getAttr(13) + bdp.getAttr(21)).toDouble() * 0.01)
            if (zdp.haveTalent(1008) && 1 - rate > 0) {
                rate = 1 - 0.8 * (1 - rate)
            }
            appendVerbose("属性加成后理论连击率为%3f", rate)
            return zdp.battleData!!.pseudoCheck("doubleAttack", rate)
        } else {
            appendVerbose("天赋或其他效果导致不能连击")
            return false
        }
    }

    private fun genePure() = PurePreAttackStatus(zdp, bdp).let {
        it.ges = ges
        it.noCrit = noCrit
        it.prefix = prefix
        it.isAnti = isAnti
        it.anqi = anqi
        it.dmgBouns = dmgBouns
        it.dmgRate = dmgRate
        it.hitBouns = hitBouns
        it.stuntSpecial = stuntSpecial
        // The Bundle is passed by reference rather than cloned, so all hits of a double attack
        // share it.
        it.otherArgs = otherArgs
        it
    }
}
