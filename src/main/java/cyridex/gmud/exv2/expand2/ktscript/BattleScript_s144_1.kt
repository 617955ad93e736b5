/*
 * Runs a roar effect using the stored p1 and p2, not the call's arguments. It shows a message,
 * damages p2 and sets p2's hp to its sp. It then queues an extra boosted attack.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

internal class BattleScript_s144_1(private val p1: Npc, private val p2: Npc) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        BattleScript.room.putView(this.p1, this.p2, "\$n顿时被这狼嚎震的肝胆俱裂，口吐鲜血，而\$N却趁势追加攻击！")
        // Damage shrinks as p2's gauge grows: gauge 0 gives 12*150+450 = 2250, and gauge 12 gives
        // 450.
        BattleScript.room.dmgToCtx(this.p2, (12 - this.p2.gauge) * 150 + 450, 0, this.p1)
        this.p2.hp = this.p2.sp
        BattleScript.room.putStat(this.p1, this.p2) { zdp: Npc, bdp: Npc ->
            val s = BattleScript.room.battle().atkprocess(zdp, bdp, null, null, "【远古咆哮】")
            // Both bonuses are added on top of whatever atkprocess already set, so the queued hit
            // gains +0.5 to damage and to hit.
            s.dmgBouns += 0.5f
            s.hitBouns += 0.5f
        }
    }
}
