/*
 * Forwards both arguments to the wrapped SnowFlowerAttack, so the attack can be queued again as
 * its own function object.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

class SnowFlowerRelay(
    private val func: SnowFlowerAttack
) : Function2<Npc, Npc, Unit> {
    override operator fun invoke(p1: Npc, p2: Npc) {
        func.invoke(p1, p2)
    }
}
