/*
 * Heals p1 and restores its rec and fp by one amount, then deals that amount to bdp and drains the
 * same fp from it.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class BattleScriptS119Action1(
    private val p1: Npc
) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        // Example: skills 2 and 146 summing to 100 give 400, or 600 with item 429.
        val cure = if (p1.equips(429)) {
            ((p1.getSkill(2) + p1.getSkill(146)) * 2.25 + 375).toInt()
        } else {
            ((p1.getSkill(2) + p1.getSkill(146)) * 1.5 + 250).toInt()
        }
        p1.cure(cure)
        p1.rec(cure)
        p1.addFp(cure)
        val ctx = BattleScript.room.dmgToCtx(bdp, cure, cure * 0.5, zdp)
        BattleScript.room.putView(
            zdp, bdp, ctx.hitPrefix + "" + "\$n顿时身负重伤，内力大损，\$N却吸取了一些体力和内力！"
        )
        bdp.addFp(-cure)
    }
}
