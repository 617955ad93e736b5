/*
 * Resolves a fifty-fifty roll between the acting Npc zdp and its target bdp. On success, both
 * captured Npcs get a high-priority disarm buff; on failure, bdp takes damage scaled from two of
 * p1's skills. The chance and the outcome are logged before either branch runs.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.battle.Buff

class BattleScriptS100Lambda1(
    private val p2: Npc,
    private val p1: Npc
) : Function2<@kotlin.ParameterName(name = "zdp") Npc, @kotlin.ParameterName(name = "bdp") Npc, Unit> {
    override fun invoke(zdp: Npc, bdp: Npc) {
        BattleScript.room.log("命中率：" + 0.5)
        // Math.random() returns a value in [0,1), so this succeeds half the time, matching the
        // logged rate.
        val hit = Math.random() < 0.5
        BattleScript.room.log("是否命中：$hit")
        if (hit) {
            BattleScript.room.putView(zdp, bdp, "\$n见情况不妙，立即松手，两人的武器瞬间牵引到了一起！")
            run {
                // Two separate buffs, ids 99 and 100, go to p2 and p1 with the same name, priority
                // and setTo argument.
                val buff = BattleScript.room.makeBuff(99, -1, "两极反转缴械")
                buff.disarm(true)
                buff.setPriority(Buff.PRIORITY_HIGH)
                buff.setTo(p2, 9)
            }
            run {
                val buff = BattleScript.room.makeBuff(100, -1, "两极反转缴械")
                buff.disarm(true)
                buff.setPriority(Buff.PRIORITY_HIGH)
                buff.setTo(p1, 9)
            }
        } else {
            BattleScript.room.putView(
                zdp, bdp,
                BattleScript.room.dmgToCtx(
                    bdp,
                    (p1.getSkill(108) + p1.getSkill(124)) * 1.5 + 250,
                    (p1.getSkill(108) + p1.getSkill(124)) * .75 + 125,
                    zdp
                ).hitPrefix + "没想到\$n拼死挣扎，逃过了神力的牵引，但还是受到了不小的损伤！"
            )
        }
    }
}
