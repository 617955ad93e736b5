/*
 * Resolves a freezing strike. The hit chance comes from p1's skills 1 and 39. On a hit it damages
 * bdp, shows the frostbite message, sets bdp.hp to bdp.sp and puts buff 70 with an attribute-3
 * filter on p2. On a miss it shows a rebound message and sets zdp.transfixed.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

internal class Script70Effect(private val p1: Npc, private val p2: Npc) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        // A skill sum of 1000 gives 1.0, so every roll hits, while a sum of 0 gives 0.5. The same
        // sum sets the damage: a sum of 200 gives 200*1.5+500 = 800.
        val hit = (p1.getSkill(1) + p1.getSkill(39)) / 2000.0 + 0.5
        BattleScript.room.log("命中率：$hit")
        val hitSuccess = Math.random() < hit
        BattleScript.room.log("是否命中：$hitSuccess")
        if (hitSuccess) {
            val ctx =
                BattleScript.room.dmgToCtx(bdp, (p1.getSkill(1) + p1.getSkill(39)) * 1.5 + 500, 0, zdp)
            BattleScript.room.putView(zdp, bdp, ctx.hitPrefix + "\$n受到了极其严重的冻伤，身体似乎脆弱了许多！")
            bdp.hp = bdp.sp
            BattleScript.room.makeBuff(70, -1, "冷酷严冬").apply {
                setOnGetAttrFilter(3, BattleScriptS70_1_1)
            }.setTo(p2, 5)
        } else {
            BattleScript.room.putView(zdp, bdp, "没想到\$n功力深厚，竟然将冻气反弹给了\$N！")
            zdp.transfixed = zdp.dz + 3
        }
    }
}
