/*
 * Deals a three-tier strike to bdp, picking the tier by zdp's sp over getAttr(10) against
 * thresholds that p1's fp over getAttr(11) shifts. Every tier damages through dmgToCtx, posts a
 * view and calls addGauge on p2; the higher tiers also restore p1.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.battle.Buff

internal class BattleScriptS108Lambda1(private val p1: Npc, private val p2: Npc) :
    (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        val hp = p1.fp
        val max = p1.getAttr(11)
        // An fp equal to getAttr(11) gives base 0.165, so the thresholds are 0.495 and 0.825; an
        // fp of 0 gives 0.33, so they become 0.66 and 0.99.
        val base = 0.33 - hp * 0.165 / max
        var success: Boolean
        // The first match wins, so the lowest sp ratio gets the strongest effects.
        when {
            zdp.sp * 1.0 / zdp.getAttr(10) <= 0.33 + base -> {
                success = Math.random() < 0.75
                // Skills 1 and 131 summing to 100 pass 1200 and 720.
                val ctx = BattleScript.room.dmgToCtx(
                    bdp,
                    (p1.getSkill(1) + p1.getSkill(131)) * 4.5 + 750,
                    (p1.getSkill(1) + p1.getSkill(131)) * 2.7 + 450,
                    zdp
                )
                // Splitting "$" from "n" keeps $n and $N literal instead of making them Kotlin
                // templates.
                BattleScript.room.putView(
                    zdp,
                    bdp,
                    ctx.hitPrefix + "$" + "n顿时身受重创，精神恍惚，一时间竟然无法动弹，$" + "N趁机运转内功，恢复了一些体力！"
                )
                p2.addGauge(-3)
                // Restores 30% of getAttr(10), truncated, so 1000 gives 300.
                p1.cure((p1.getAttr(10) * 0.3).toInt())
                p1.rec((p1.getAttr(10) * 0.3).toInt())
                bdp.transfixed = bdp.dz + 3
            }
            zdp.sp * 1.0 / zdp.getAttr(10) <= base + 0.66 -> {
                success = Math.random() < 0.5
                val ctx = BattleScript.room.dmgToCtx(
                    bdp,
                    (p1.getSkill(1) + p1.getSkill(131)) * 3 + 500,
                    (p1.getSkill(1) + p1.getSkill(131)) * 1.5 + 250,
                    zdp
                )
                BattleScript.room.putView(
                    zdp,
                    bdp,
                    ctx.hitPrefix + "$" + "n顿时身受重创，精神恍惚，$" + "N趁机运转内功，恢复了一些体力！"
                )
                p2.addGauge(-2)
                p1.cure((p1.getAttr(10) * 0.2).toInt())
                p1.rec((p1.getAttr(10) * 0.2).toInt())
            }
            else -> {
                success = Math.random() < 0.25
                val ctx = BattleScript.room.dmgToCtx(
                    bdp,
                    (p1.getSkill(1) + p1.getSkill(131)) * 1.5 + 250,
                    (p1.getSkill(1) + p1.getSkill(131)) * 0.6 + 100,
                    zdp
                )
                BattleScript.room.putView(zdp, bdp, ctx.hitPrefix + "$" + "n顿时身受重创，精神恍惚！")
                p2.addGauge(-1)
            }
        }

        // The success roll only matters when p1.equips(425); then p2 gets a high-priority buff
        // with banItem(true).
        if (success && p1.equips(425)) {
            val buff = BattleScript.room.makeBuff(108, -1, "黯魂绝灭")
            buff.banItem(true)
            buff.priority = Buff.PRIORITY_HIGH
            buff.setTo(p2, 5)
        }
    }

}
