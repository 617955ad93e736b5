/*
 * Adds the shared point count to the target's getDz value and stores the sum through
 * setTransfixed; the IntRef is read at call time.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.Npc

class BattleScriptS137_1_1(private val point: Ref.IntRef) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {//zdp为自己 bdp为对方
        bdp.setTransfixed(bdp.getDz() + point.element)    //增加破绽点数
    }
}
