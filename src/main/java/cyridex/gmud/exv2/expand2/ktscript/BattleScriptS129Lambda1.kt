/*
 * Callback that cuts p1's sp and hp, damages p2 by fractions of its attribute 10, lowers p2's
 * gauge by 3, then queues a three-step follow-up chain.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.Npc

class BattleScriptS129Lambda1(val p1: Npc, val p2: Npc):Function2<Npc, Npc, Unit> {
    override fun invoke(zdp: Npc, bdp: Npc) {
        BattleScript.room.putView(p1, p2, "\$n被血光剑气划得伤痕累累，精神崩溃，而\$N却不顾失血过多，随即又对其猛攻了三剑！")
        p1.sp = (p1.sp * 0.7).toInt()
        // Uses the reduced sp: 100 becomes 70, so hp drops by 70*9/35 = 18.
        p1.hp -= p1.sp*9/35
        BattleScript.room.dmgToCtx(p2, p2.getAttr(10) * 0.30, p2.getAttr(10) * 0.18, p1)
        p2.addGauge(-3)
        val huanCounter = Ref.IntRef()
        huanCounter.element = 1
        val func1 = BattleScriptS129Lambda1Lambda1(this)
        val func2 = BattleScriptS129Lambda1Lambda2(this, huanCounter, func1)
        BattleScript.room.putStat(p1, p2, BattleScriptS129Lambda1Ref3(func2))
    }
}
