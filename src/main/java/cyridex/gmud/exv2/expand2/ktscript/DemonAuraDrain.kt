/*
 * Battle effect that heals the caster, damages the defender and holds it in place. When the stored
 * target meets several skill and buff conditions, it also queues a one-time step that teaches
 * skill 181.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class DemonAuraDrain(
    private val caster: Npc,
    private val target: Npc
) : Function2<Npc, Npc, Unit> {
    override fun invoke(zdp: Npc, bdp: Npc) {
        // Restores half the gap between attribute 10 and current hp. For example, attr 1000 and hp
        // 400 give a cure of 300.
        caster.cure((0.5*(caster.getAttr(10)-caster.getHp())).toInt())
        // Reads hp after the cure above, so the amount depends on this order.
        caster.rec((0.5*(caster.getHp() - caster.getSp())).toInt())
        val dmgctx = BattleScript.room.dmgToCtx(bdp, 0.5*zdp.getSp(), 0.0, zdp)
        BattleScript.room.putView(zdp, bdp, dmgctx.hitPrefix + "${'$'}n被魔气侵蚀全身，失去了意识，${'$'}N顺势恢复了一些体力！")
        bdp.setHp(bdp.getSp())
        // Sets transfixed to getDz plus 3.
        bdp.setTransfixed(bdp.getDz()+3)
        if (target == BattleScript.room.mc() && target.getSkill(160)>=120 && target.skillsckd.contains(124) && target.skillsckd.contains(160)) {
            if (target.getBuff(100)>0 && caster.getBuff(99)>0 && BattleScript.room.data.others["自创枪法"] == null) {
                BattleScript.room.putStat(caster, target) { zdp2, bdp2 ->
                    BattleScript.room.putView(zdp2, bdp2, "${'$'}n忽然灵光一闪，以两种枪法为基础，自创了一套武功！")
                    // The flag is set inside the queued step, and the check above skips the unlock
                    // once the flag exists.
                    BattleScript.room.data.others["自创枪法"]="true"
                    target.learn(181, 1)
                }
            }
        }
    }
}
