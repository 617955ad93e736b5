package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.battle.Buff
import cyridex.gmud.exv2.battle.proc.expand.CastContext
import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.js.JsRoom

object BattleScript {
    /**
     * Bound once when BattleScript initializes. A later change to the package-level room is not
     * seen here.
     */
    private val room: JsRoom = cyridex.gmud.exv2.expand2.ktscript.room

    fun s125(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(
            p1,
            p2,
            ctx.castPrefix + "\$N聚气凝神，大喝一声，对准\$n的要害猛攻两拳！"
        )
        room.makeBuff(
            125,
            -1,
            "劈石破玉"
        ).run {
            // The filter ignores base, so attr 19 reads 100 on the target for as long as the buff
            // lasts.
            this.setOnGetAttrFilter(19) {
                100
            }
            this.setTo(
                p2,
                3
            )
        }
        // number of strikes landed so far
        var count = 1
        val strike = {
            val ret = p1.rollWeaponDamage(
                0,
                100,
                100
            ).copy(ignoreArmor = true)
            count++
            ret
        }
        room.putStat(
            p1,
            p2,
            { _, _ ->
                strike()
            }
        )
    }

    fun s126(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(
            p1,
            p2,
            ctx.castPrefix + "\$N将手中\$w一挥，释放出强劲的剑气冲击\$n！"
        )
        room.putStat(p1, p2, { _, _ ->
            val w = p1.weapon.actualWeaponType
            val weapon = world.config.weaponStats[w]
            // Half the weapon's exp, rounded up. Example: exp 5 gives 3, and exp 1 still gives 1.
            val expGain = kotlin.math.ceil(weapon.exp / 2.0).toInt()
            p1.handleWeaponExpGain(w, expGain)
            p1.rollWeaponDamage(
                0,
                100,
                100
            ).copy(ignoreArmor = true)
        })
    }

    fun s127(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(
            p1,
            p2,
            ctx.castPrefix + "\$N大喝一声，将体内寒冷的真气由丹田快速运至周身，顿时战意弥漫！"
        )
        p1.addGauge(3)
        room.makeBuff(
            127,
            1,
            "寒冰真气"
        ).run {
            // Factor is fixed at cast time. Example: skills 100 and 80 give (100 + 80) * 2 = 360
            // added to attr 22. Later skill changes do not alter it.
            val factor = (p1.getSkill(
                0
            ) + p1.getSkill(135)) * 2
            this.setOnGetAttrFilter(22) { base ->
                base + factor
            }
            this.setTo(
                p1,
                9
            )
        }
    }

    fun s128(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(
            p1,
            p2,
            ctx.castPrefix + "\$N默念口诀，将七股不同的劲气运至双拳，打向\$n！"
        )
        room.putStat(p1, p2, { _, _ ->
            val ret = p1.rollUnarmedDamage(
                0,
                100,
                100
            )
            val w = WeaponType.Unarmed
            val weapon = world.config.weaponStats[w]
            val expGain = kotlin.math.ceil(weapon.exp / 2.0).toInt()
            p1.handleWeaponExpGain(
                w,
                expGain
            )
            // Damage is applied here directly, and the injury it reports decides the extra message
            // and buff.
            val actual = p1.inflictDamage(
                p2,
                ret
            )
            if (actual.getPrimaryInjury() > 0) {
                p1.messageRoom("${p1.roomInfoText}竟然将内劲传到${p2.roomInfoText}的内腑，使对方受到${actual.getPrimaryInjury()}点内伤")
                // The buffs map uses Short keys, so the id is converted before the lookup. The
                // check stops a second hit from stacking another buff 0 while one is active.
                if (!p2.buffs.containsKey(0.toShort())) {
                    val buff = Buff(
                        0,
                        world
                    )
                    // A random priority_1 is given to each new buff 0.
                    buff.priority_1 = random.nextInt()
                    // This captures the injury from this hit, so every bout repeats exactly that
                    // amount, not a fresh roll.
                    buff.boutApply = { target ->
                        target.inflictInjury(actual.getPrimaryInjury())
                    }
                    buff.setTo(p2, 1)
                }
            }
            ret
        })
    }

    fun s129(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(
            p1,
            p2,
            ctx.castPrefix + "\$N默念咒语，将鲜血洒到\$w之上，放出血光剑气袭向\$n！"
        )
        room.putStat(p1, p2, { _, _ ->
            val hpLost = p1.audit.healthBonus
            p1.audit.healthBonus = 0
            p1.npcAttr.setValue(NpcAttr.Health, p1.health - hpLost)
            world.sendMessageToRoom(
                p1.roomId,
                "${p1.roomInfoText}流血过多，气血衰减${hpLost}点"
            )
            val ret = p1.rollWeaponDamage(
                0,
                200,
                120
            )
            ret
        })
    }

    fun s137(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(
            p1,
            p2,
            ctx.castPrefix + "\$N聚气凝神，暗中运转七星之力，向\$n发动猛攻！"
        )
        room.putStat(p1, p2, { _, _ ->
            val talentBonus = ((p1.baseTalent + p1.talentBonus) * 0.15).toInt()
            p1.audit.talentBonus -= talentBonus
            // The stored Talent attribute is rewritten from p1.talent after the audit change, so
            // it reflects the reduced value.
            p1.npcAttr.setValue(
                NpcAttr.Talent,
                p1.talent
            )
            world.sendMessageToRoom(
                p1.roomId,
                arrayOf(
                    "${p1.roomInfoText}暗中运转星力，天赋暂时被压制了${talentBonus}点"
                )
            )
            val ret = p1.rollWeaponDamage(
                0,
                150,
                100
            )
            ret
        })
    }

    /**
     * Each formation sets a pair of buffs: one on the caster and one on the target (130/113,
     * 131/123, 132/124, 133/126, 134/137, 135/138). Every formation then zeroes the caster-side
     * ids 130 to 136 and the target-side ids 113, 123, 124, 126, 137, 138 and 140, except its own
     * pair. A new formation must be added to every other formation's clear list.
     */
    fun s130(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(
            p1,
            p2,
            ctx.castPrefix + "\$N运转先天功，竟然借助七星之力布出了「贪狼之阵」，顿时将\$n和自己笼罩！"
        )
        room.makeBuff(
            130,
            0,
            "贪狼之阵"
        ).run {
            this.onRoundOverTrigger = {
                val health = p1.health
                val maxHealth = p1.maxHealth
                val diff = maxHealth - health
                if (diff > 10) {
                    // Negative amounts heal. Example: maxHealth 1000 and health 600 give diff 400,
                    // so 40 is restored. Nothing happens while 10 or less is missing.
                    val hpGain = (diff * 0.1).toInt()
                    p1.inflictHealWound(
                        -hpGain,
                        -hpGain
                    )
                    p1.inflictInjury(-hpGain)
                    p1.messageRoom("${p1.roomInfoText}心中贪念大盛，忍不住多吸了${hpGain}点内息")
                }
                null
            }
            // Duration uses the caster's skill 153 for both sides. Example: skill 250 gives 250 /
            // 50 + 5 = 10.
            this.priority_2 = 1000
            this.setTo(
                p1,
                p1.getSkill(153) / 50 + 5
            )
        }
        room.makeBuff(
            113,
            0,
            "贪狼之阵"
        ).run {
            // The target-side buff runs the same missing-health heal, but on p2's own health
            // values.
            this.onRoundOverTrigger = {
                val health = p2.health
                val maxHealth = p2.maxHealth
                val diff = maxHealth - health
                if (diff > 10) {
                    val hpGain = (diff * 0.1).toInt()
                    p2.inflictHealWound(
                        -hpGain,
                        -hpGain
                    )
                    p2.inflictInjury(-hpGain)
                    p2.messageRoom("${p2.roomInfoText}心中贪念大盛，忍不住多吸了${hpGain}点内息")
                }
                null
            }
            this.priority_2 = 1000
            this.setTo(
                p2,
                p1.getSkill(153) / 50 + 5
            )
        }
        // clear the other formations on both sides
        p1.setBuff(
            131,
            0
        )
        p1.setBuff(
            132,
            0
        )
        p1.setBuff(
            133,
            0
        )
        p1.setBuff(
            134,
            0
        )
        p1.setBuff(
            135,
            0
        )
        p1.setBuff(
            136,
            0
        )
        p2.setBuff(
            123,
            0
        )
        p2.setBuff(
            124,
            0
        )
        p2.setBuff(
            126,
            0
        )
        p2.setBuff(
            137,
            0
        )
        p2.setBuff(
            138,
            0
        )
        p2.setBuff(
            140,
            0
        )
    }

    fun s131(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(
            p1,
            p2,
            ctx.castPrefix + "\$N运转先天功，竟然借助七星之力布出了「巨门之阵」，顿时将\$n和自己笼罩！"
        )
        // Purging runs before the new formation buffs exist, so they can never be among the buffs
        // removed here.
        p1.purgeBuffs(
            0,
            1500
        )
        p1.purgeBuffs(
            -1,
            1500
        )
        p2.purgeBuffs(
            0,
            1500
        )
        p2.purgeBuffs(
            1,
            1500
        )
        room.makeBuff(
            131,
            0,
            "巨门之阵"
        ).run {
            // Tags each buff passed to this callback with "主动". The target-side buff below uses
            // "被动" instead.
            this.onSetBuff { buff, _ ->
                buff.names += "主动"
            }
            this.priority_2 = 1000
            this.setTo(
                p1,
                p1.getSkill(153) / 50 + 5
            )
        }
        room.makeBuff(
            123,
            0,
            "巨门之阵"
        ).run {
            this.onSetBuff { buff, _ ->
                buff.names += "被动"
            }
            this.priority_2 = 1000
            this.setTo(
                p2,
                p1.getSkill(153) / 50 + 5
            )
        }
        // clear the other formations on both sides
        p1.setBuff(
            130,
            0
        )
        p1.setBuff(
            132,
            0
        )
        p1.setBuff(
            133,
            0
        )
        p1.setBuff(
            134,
            0
        )
        p1.setBuff(
            135,
            0
        )
        p1.setBuff(
            136,
            0
        )
        p2.setBuff(
            113,
            0
        )
        p2.setBuff(
            124,
            0
        )
        p2.setBuff(
            126,
            0
        )
        p2.setBuff(
            137,
            0
        )
        p2.setBuff(
            138,
            0
        )
        p2.setBuff(
            140,
            0
        )
    }

    fun s132(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(
            p1,
            p2,
            ctx.castPrefix + "\$N运转先天功，竟然借助七星之力布出了「禄存之阵」，顿时将\$n和自己笼罩！"
        )
        val buff = room.makeBuff(
            132,
            0,
            "禄存之阵"
        )
        // Example: skills 300 + 200 + 100 give total 600, factor 120 and factor2 600 / 25 + 20 =
        // 44. The caster gains +120 on attrs 5 and 7, +44 on 3 and 2, and +600 on 10 and 22. All
        // divisions are integer and truncate.
        val total = p1.getSkill(
            153
        ) + p1.getSkill(
            0
        ) + p1.getSkill(151)
        val factor = total / 5
        buff.setOnGetAttrFilter(5) { base ->
            base + factor
        }
        buff.setOnGetAttrFilter(7) { base ->
            base + factor
        }
        val factor2 = total / 25 + 20
        buff.setOnGetAttrFilter(3) { base ->
            base + factor2
        }
        buff.setOnGetAttrFilter(2) { base ->
            base + factor2
        }
        buff.setOnGetAttrFilter(10) { base ->
            base + total
        }
        // The filters for 20, 21 and 19 return base unchanged, so these attributes keep their
        // value while the buff is active.
        buff.setOnGetAttrFilter(20) { base ->
            base
        }
        buff.setOnGetAttrFilter(21) { base ->
            base
        }
        buff.setOnGetAttrFilter(22) { base ->
            base + total
        }
        buff.setOnGetAttrFilter(19) { base ->
            base
        }
        buff.priority_2 = 1000
        buff.setTo(
            p1,
            p1.getSkill(153) / 50 + 5
        )
        val enemyBuff = room.makeBuff(
            124,
            0,
            "禄存之阵"
        )
        // The target loses the full total on every changed attribute, not the smaller factor or
        // factor2 the caster gains.
        enemyBuff.setOnGetAttrFilter(5) { base ->
            base - total
        }
        enemyBuff.setOnGetAttrFilter(7) { base ->
            base - total
        }
        enemyBuff.setOnGetAttrFilter(3) { base ->
            base - total
        }
        enemyBuff.setOnGetAttrFilter(2) { base ->
            base - total
        }
        enemyBuff.setOnGetAttrFilter(10) { base ->
            base - total
        }
        enemyBuff.setOnGetAttrFilter(20) { base ->
            base
        }
        enemyBuff.setOnGetAttrFilter(21) { base ->
            base
        }
        enemyBuff.setOnGetAttrFilter(22) { base ->
            base - total
        }
        enemyBuff.setOnGetAttrFilter(19) { base ->
            base
        }
        enemyBuff.priority_2 = 1000
        enemyBuff.setTo(
            p2,
            p1.getSkill(153) / 50 + 5
        )
        // With total 600, the caster is cured and recovered by 850, and the target by 125 + 300 =
        // 425.
        val selfHeal = total + 250
        p1.cure(selfHeal)
        p1.rec(selfHeal)
        val enemyHeal = (125 + total * 0.5).toInt()
        p2.cure(enemyHeal)
        p2.rec(enemyHeal)
        // clear the other formations on both sides
        p1.setBuff(
            130,
            0
        )
        p1.setBuff(
            131,
            0
        )
        p1.setBuff(
            133,
            0
        )
        p1.setBuff(
            134,
            0
        )
        p1.setBuff(
            135,
            0
        )
        p1.setBuff(
            136,
            0
        )
        p2.setBuff(
            113,
            0
        )
        p2.setBuff(
            123,
            0
        )
        p2.setBuff(
            126,
            0
        )
        p2.setBuff(
            137,
            0
        )
        p2.setBuff(
            138,
            0
        )
        p2.setBuff(
            140,
            0
        )
    }

    fun s133(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(
            p1,
            p2,
            ctx.castPrefix + "\$N运转先天功，竟然借助七星之力布出了「文曲之阵」，顿时将\$n和自己笼罩！"
        )
        // gauge needed to fill the caster up to 12
        val gaugeGain = 12 - p1.gauge
        // gaugeGain was taken before addGauge runs. Reading the gauge afterwards would give zero.
        // If the caster's gauge is already above 12, the gain is negative and lowers it.
        room.makeBuff(
            133,
            0,
            "文曲之阵"
        ).run {
            // Both caster and target have attacks banned while this formation lasts.
            this.banAttack(true)
            p1.addGauge(gaugeGain)
            // The caster gains half of attr 11 as fp, and the target a quarter, both truncated.
            p1.addFp(
                (p1.getAttr(
                    11
                ) * 0.5).toInt()
            )
            this.setStuntWeaponType(1)
            this.setStuntWeaponType(6)
            this.setStuntWeaponType(7)
            this.setStuntWeaponType(8)
            this.setStuntWeaponType(9)
            this.setStuntWeaponType(11)
            this.setStuntWeaponType(16)
            this.setStuntWeaponType(18)
            this.priority_2 = 1000
            this.setTo(
                p1,
                p1.getSkill(153) / 50 + 5
            )
        }
        room.makeBuff(
            126,
            0,
            "文曲之阵"
        ).run {
            this.banAttack(true)
            // The target gets half of the caster's gain, truncated toward zero. Example: caster
            // gauge 5 gives a gain of 7, so the target gets 3.
            p2.addGauge(
                (gaugeGain * 0.5).toInt()
            )
            p2.addFp(
                (p2.getAttr(
                    11
                ) * 0.25).toInt()
            )
            this.priority_2 = 1000
            this.setTo(
                p2,
                p1.getSkill(153) / 50 + 5
            )
        }
        // clear the other formations on both sides
        p1.setBuff(
            130,
            0
        )
        p1.setBuff(
            131,
            0
        )
        p1.setBuff(
            132,
            0
        )
        p1.setBuff(
            134,
            0
        )
        p1.setBuff(
            135,
            0
        )
        p1.setBuff(
            136,
            0
        )
        p2.setBuff(
            113,
            0
        )
        p2.setBuff(
            123,
            0
        )
        p2.setBuff(
            124,
            0
        )
        p2.setBuff(
            137,
            0
        )
        p2.setBuff(
            138,
            0
        )
        p2.setBuff(
            140,
            0
        )
    }

    fun s134(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(
            p1,
            p2,
            ctx.castPrefix + "\$N运转先天功，竟然借助七星之力布出了「廉贞之阵」，顿时将\$n和自己笼罩！"
        )
        room.makeBuff(
            134,
            0,
            "廉贞之阵"
        ).run {
            this.onRoundOverTrigger = {
                val hpGain = p1.getSkill(
                    153
                ) shr 1
                p1.inflictHealWound(
                    -hpGain,
                    -hpGain
                )
                p1.inflictInjury(-hpGain)
                null
            }
            this.priority_2 = 1000
            this.setTo(
                p1,
                p1.getSkill(153) / 50 + 5
            )
        }
        room.makeBuff(
            137,
            0,
            "廉贞之阵"
        ).run {
            this.onRoundOverTrigger = {
                val injury = p2.maxHealth / 100
                if (p2.getPrimaryInjury() <= injury)
                    p2.inflictHealWound(
                        -injury,
                        -injury
                    )
                null
            }
            this.priority_2 = 1000
            this.setTo(
                p2,
                p1.getSkill(153) / 50 + 5
            )
        }
        // clear the other formations on both sides
        p1.setBuff(
            130,
            0
        )
        p1.setBuff(
            131,
            0
        )
        p1.setBuff(
            132,
            0
        )
        p1.setBuff(
            133,
            0
        )
        p1.setBuff(
            135,
            0
        )
        p1.setBuff(
            136,
            0
        )
        p2.setBuff(
            113,
            0
        )
        p2.setBuff(
            123,
            0
        )
        p2.setBuff(
            124,
            0
        )
        p2.setBuff(
            126,
            0
        )
        p2.setBuff(
            138,
            0
        )
        p2.setBuff(
            140,
            0
        )
    }

    fun s135(p1: Npc, p2: Npc, ctx: CastContext) {
        room.putView(
            p1,
            p2,
            ctx.castPrefix + "\$N运转先天功，竟然借助七星之力布出了「武曲之阵」，顿时将\$n和自己笼罩！"
        )
        val buff = room.makeBuff(
            135,
            0,
            "武曲之阵"
        )
        // Unlike 禄存, the full skill sum is added to the caster's attrs 4, 6, 0, 1 and 9, and the
        // same sum is subtracted from the target's.
        val factor = (p1.getSkill(
            153
        ) + p1.getSkill(
            0
        ) + p1.getSkill(151))
        // Both sides have stunts banned for the duration.
        buff.banStunt(true)
        buff.setOnGetAttrFilter(4) { base ->
            base + factor
        }
        buff.setOnGetAttrFilter(6) { base ->
            base + factor
        }
        buff.setOnGetAttrFilter(0) { base ->
            base + factor
        }
        buff.setOnGetAttrFilter(1) { base ->
            base + factor
        }
        buff.setOnGetAttrFilter(9) { base ->
            base + factor
        }
        buff.setOnGetAttrFilter(12) { base ->
            base
        }
        buff.setOnGetAttrFilter(17) { base ->
            base
        }
        buff.setOnGetAttrFilter(13) { base ->
            base
        }
        // Only the caster gets +1000 on attr 18. The target instead gets +50 on attr 12.
        buff.setOnGetAttrFilter(18) { base ->
            base + 1000
        }
        buff.priority_2 = 1000
        buff.setTo(
            p1,
            p1.getSkill(153) / 50 + 5
        )
        val enemyBuff = room.makeBuff(
            138,
            0,
            "武曲之阵"
        )
        enemyBuff.banStunt(true)
        enemyBuff.setOnGetAttrFilter(4) { base ->
            base - factor
        }
        enemyBuff.setOnGetAttrFilter(6) { base ->
            base - factor
        }
        enemyBuff.setOnGetAttrFilter(0) { base ->
            base - factor
        }
        enemyBuff.setOnGetAttrFilter(1) { base ->
            base - factor
        }
        enemyBuff.setOnGetAttrFilter(9) { base ->
            base - factor
        }
        enemyBuff.setOnGetAttrFilter(12) { base ->
            base + 50
        }
        enemyBuff.setOnGetAttrFilter(17) { base ->
            base
        }
        enemyBuff.setOnGetAttrFilter(13) { base ->
            base
        }
        enemyBuff.priority_2 = 1000
        enemyBuff.setTo(
            p2,
            p1.getSkill(153) / 50 + 5
        )
        // clear the other formations on both sides
        p1.setBuff(
            130,
            0
        )
        p1.setBuff(
            131,
            0
        )
        p1.setBuff(
            132,
            0
        )
        p1.setBuff(
            133,
            0
        )
        p1.setBuff(
            134,
            0
        )
        p1.setBuff(
            136,
            0
        )
        p2.setBuff(
            113,
            0
        )
        p2.setBuff(
            123,
            0
        )
        p2.setBuff(
            124,
            0
        )
        p2.setBuff(
            126,
            0
        )
        p2.setBuff(
            137,
            0
        )
        p2.setBuff(
            140,
            0
        )
    }
}
