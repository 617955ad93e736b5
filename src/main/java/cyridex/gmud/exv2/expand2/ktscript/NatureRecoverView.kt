/*
 * Posts one fixed battle message for the stored caster and target, and changes no state.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class NatureRecoverView(
    private val caster: Npc,
    private val target: Npc
) : Function0<Unit> {
    override fun invoke() {
        BattleScript.room.putView(
            caster,
            target,
            "${'$'}N的自然气息散发完毕，不得不睁开双眼，恢复人形。"
        )
    }

}
