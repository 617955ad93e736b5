/*
 * Runs a four-stage battle skill tracked by hidden marker buffs 103, 107, 144 and 154 on the
 * caster. If the caster equips item 534 and holds all four markers, it fires a combined burst. The
 * burst purges buffs, shifts gauge, restores the caster and applies timed buffs. It also deals
 * heavy damage, stuns bdp, and clears the markers. Otherwise the first matching single stage runs:
 * heal when resources are low, stun if target lacks buff 104, empower if caster lacks buff 143,
 * else a damaging strike. Each of these stages sets its own marker with duration 9999.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.purgeNpcBuffs
import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.battle.Buff

internal class Script154Action(
    private val caster: Npc,
    private val target: Npc
) : (Npc, Npc) -> Unit {
    /**
     * zdp and bdp receive messages, damage, fp loss and the stun. The stored caster and target
     * receive buffs, gauge changes and purges.
     */
    override fun invoke(zdp: Npc, bdp: Npc) {
        // All four markers must be positive at once, so every single stage must have run before
        // the burst is possible.
        if (caster.equips(534) && caster.getBuff(103) > 0 && caster.getBuff(107) > 0 && caster.getBuff(144) > 0 && caster.getBuff(
                154
            ) > 0
        ) {
            //四象标记齐全时发动四象归元，并清除四象标记
            target.purgeNpcBuffs(1, Buff.PRIORITY_PURGE_LOW)
            // The burst moves 6 gauge, twice the amount moved by the single stun or empower stage.
            target.addGauge(-6)
            caster.purgeNpcBuffs(-1, Buff.PRIORITY_PURGE_LOW)
            caster.addGauge(6)
            // cure and rec each restore half of attribute 10, and fp gains half of attribute 11.
            caster.cure((caster.getAttr(10) * 0.5).toInt())
            caster.rec((caster.getAttr(10) * 0.5).toInt())
            caster.addFp((caster.getAttr(11) * 0.5).toInt())
            // fp is capped at double attribute 11. For example, with attribute 11 at 1000, an fp
            // of 2300 drops to 2000.
            if (caster.fp > caster.getAttr(11) * 2) {
                caster.fp = caster.getAttr(11) * 2
            }
            // b is reused for each new buff. Each buff must be fully configured before setTo
            // attaches it.
            var b = BattleScript.room.makeBuff(143, 1, "元极四方·白虎星降")
            b.onSetBuff(BattleScriptS154Filter1)
            b.priority = Buff.PRIORITY_HIGH
            b.setTo(caster, 5)
            b = BattleScript.room.makeBuff(97, 1, "元极四方·青龙云屏")
            b.setOnGetAttrFilter(19, BattleScriptS154Plus25)
            b.priority = Buff.PRIORITY_HIGH
            b.setTo(caster, 5)
            b = BattleScript.room.makeBuff(148, 0, "元极四方·朱雀振翅")
            b.setOnGetAttrFilter(19, BattleScriptS154Times0)
            b.priority = Buff.PRIORITY_HIGH
            b.setTo(target, 5)

            // The damage is (skill 1 + skill 165) * 3 + 500. For example, skills of 100 and 200
            // give 1400, and bdp's fp is drained by that same amount.
            var ctx = BattleScript.room.dmgToCtx(
                bdp,
                ((caster.getSkill(1) + caster.getSkill(165)) * 3 + 500),
                0,
                zdp
            )
            BattleScript.room.putView(
                zdp, bdp,
                "${ctx.hitPrefix}【元极四方·四象归元】\$N顿时感到心旷神怡，仿佛获得了新生，随即发动神兽的猛攻，\$n顿时身负重伤，神志不清！"
            )
            bdp.hp = bdp.sp
            bdp.addFp(
                -((caster.getSkill(1) + caster.getSkill(165)) * 3 + 500)
            )
            bdp.transfixed = bdp.dz + 5
            b = BattleScript.room.makeBuff(104, 0, "元极四方·玄武现世")
            b.priority = Buff.PRIORITY_HIGH
            b.setTo(target, 5)
            // Zeroing the markers restarts the cycle, so another burst needs all four stages
            // again.
            caster.setBuff(103, 0)
            caster.setBuff(107, 0)
            caster.setBuff(144, 0)
            caster.setBuff(154, 0)

        } else {
            // The values are converted to double so the ratio is not integer division. For
            // example, sp 400 over attribute 1000 gives 0.4, which chooses this branch. A zero
            // attribute yields Infinity or NaN, and both fail the test.
            if (caster.sp * 1.0 / caster.getAttr(10) <= 0.5 || caster.fp * 1.0 / caster.getAttr(
                    11
                ) <= 0.5
            ) {
                BattleScript.room.putView(
                    zdp,
                    bdp,
                    "【元极四方·青龙云屏】\$N顿时觉得神清气爽，似乎受到了青龙的庇护！"
                )
                // The heal stage restores a quarter of each resource, half of what the burst
                // restores.
                caster.cure((caster.getAttr(10) * 0.25).toInt())
                caster.rec((caster.getAttr(10) * 0.25).toInt())
                caster.addFp((caster.getAttr(11) * 0.25).toInt())
                var b = BattleScript.room.makeBuff(97, 1, "元极四方·青龙云屏")
                b.setOnGetAttrFilter(19, BattleScriptS154Plus25Second)
                b.priority = Buff.PRIORITY_HIGH
                b.setTo(caster, 5)
                // This hidden marker uses fixed priority and duration 9999 so it lasts until the
                // burst clears it.
                b = BattleScript.room.makeBuff(103, 0, "青龙云屏")
                b.priority = Buff.PRIORITY_FIXED
                b.setVisible(false)
                b.setTo(caster, 9999)
            } else if (target.getBuff(104) == 0) {
                BattleScript.room.putView(
                    zdp,
                    bdp,
                    "【元极四方·玄武现世】\$N忽然发出玄武的怒吼，\$n顿时被震得头晕目眩，精神恍惚！"
                )
                // The target loses 3 gauge here, against 6 in the burst.
                target.purgeNpcBuffs(1, Buff.PRIORITY_PURGE_LOW)
                target.addGauge(-3)
                bdp.transfixed = bdp.dz + 5
                var b = BattleScript.room.makeBuff(104, 0, "元极四方·玄武现世")
                b.priority = Buff.PRIORITY_HIGH
                b.setTo(target, 5)
                b = BattleScript.room.makeBuff(107, 0, "玄武现世")
                b.priority = Buff.PRIORITY_FIXED
                b.setVisible(false)
                b.setTo(caster, 9999)
            } else if (caster.getBuff(143) == 0) {
                BattleScript.room.putView(
                    zdp,
                    bdp,
                    "【元极四方·白虎星降】\$N顿时感觉精神抖擞，似乎受到了白虎的祝福！"
                )
                // The caster is purged with -1 here, while the target stages pass 1 to
                // purgeNpcBuffs.
                caster.purgeNpcBuffs(-1, Buff.PRIORITY_PURGE_LOW)
                caster.addGauge(3)
                var b = BattleScript.room.makeBuff(143, 1, "元极四方·白虎星降")
                b.onSetBuff(BattleScriptS154Filter2)
                b.priority = Buff.PRIORITY_HIGH
                b.setTo(caster, 5)
                b = BattleScript.room.makeBuff(144, 0, "白虎星降")
                b.priority = Buff.PRIORITY_FIXED
                b.setVisible(false)
                b.setTo(caster, 9999)
            } else {
                // This stage is reached only when resources are above half, the target has buff
                // 104 and the caster has buff 143.
                var b = BattleScript.room.makeBuff(148, 0, "元极四方·朱雀振翅")
                b.setOnGetAttrFilter(19, BattleScriptS154Times0Second)
                b.priority = Buff.PRIORITY_HIGH
                b.setTo(target, 5)
                // The damage is computed as a double, (skills) * 1.5 + 250. For example, skills
                // summing to 300 give 700.0. The fp drain below truncates it with toInt.
                var ctx = BattleScript.room.dmgToCtx(
                    bdp, (caster.getSkill(1) + caster.getSkill(165)).toDouble() * 1.5 + 250,
                    0, zdp
                )
                BattleScript.room.putView(
                    zdp, bdp,
                    "${ctx.hitPrefix}【元极四方·朱雀振翅】\$N忽然施展朱雀的掠袭，\$n顿时口吐鲜血，内力大损！"
                )
                bdp.hp = bdp.sp
                bdp.addFp(
                    -(
                        (caster.getSkill(1) + caster.getSkill(165)).toDouble() * 1.5 + 250
                        ).toInt()
                )
                // Setting marker 154 can complete the set of four and make the next call fire the
                // burst.
                b = BattleScript.room.makeBuff(154, 0, "朱雀振翅")
                b.priority = Buff.PRIORITY_FIXED
                b.setVisible(false)
                b.setTo(caster, 9999)

            }
        }

    }

}
