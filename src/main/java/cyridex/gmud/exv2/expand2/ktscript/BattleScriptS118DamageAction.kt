/*
 * Deals the pre-rolled damage from the shared DoubleRef with 0.0 as the second figure. It then
 * sets bdp.hp to bdp.sp and raises bdp.transfixed to bdp.dz + 1.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.Npc

class BattleScriptS118DamageAction(private val damage: Ref.DoubleRef) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        val ctx = BattleScript.room.dmgToCtx(bdp, damage.element, 0.0, zdp)
        BattleScript.room.putView(zdp, bdp, ctx.hitPrefix + "\$n猝不及防，口吐鲜血，连退数步，头晕目眩！")
        bdp.hp = bdp.sp
        bdp.transfixed = bdp.dz + 1
    }
}
