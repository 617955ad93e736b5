/*
 * Restores the caster when invoked. It shows a message, adds gauge equal to the shared point value
 * and adds a quarter of attribute 11 to fp, capped at double. It then applies cure and rec, each
 * equal to a quarter of attribute 10.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.Npc

internal class Script159Action(private val caster: Npc, private val point: Ref.IntRef) :
    (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        BattleScript.room.putView(zdp, bdp, "\$N顿时感到神清气爽，战意暴增，身体舒服了许多！")
        // point is read at call time, so changes made to it after construction still apply.
        caster.addGauge(point.element)
        caster.addFp((caster.getAttr(11) * 0.25).toInt())
        if (caster.fp > caster.getAttr(11) * 2) {
            caster.fp = caster.getAttr(11) * 2
        }
        caster.cure((caster.getAttr(10) * 0.25).toInt())
        caster.rec((caster.getAttr(10) * 0.25).toInt())
    }

}
