/*
 * Rolls the damage once and shows the cast message. It then queues BattleScriptS118DamageAction
 * for p1 against p2 through putStat, passing the rolled value in a DoubleRef.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.battle.proc.expand.CastContext
import cyridex.gmud.exv2.data.Npc

class BattleScriptS118Cast(private val p1: Npc, private val ctx: CastContext, private val p2: Npc) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        val damage = Ref.DoubleRef()
        // The factor spans 1.0 to under 9.0; a sum of 100 gives 100 up to under 900.
        damage.element = (1.0 + Math.random() * (9 - 1.0)) * (
                p1.getSkill(2) + p1.getSkill(147)
                )
        BattleScript.room.putView(zdp, bdp, ctx.castPrefix + "\$N长啸一声，施展独孤九剑的最强绝学，将九诀合一，发出凌厉的剑气直取\$n！")
        BattleScript.room.putStat(p1, p2, BattleScriptS118DamageAction(damage))
    }
}
