/*
 * Applies the shared ATTR_BASIC setup for the given rate, then shifts agi, wxg and bon by fixed
 * amounts.
 */
package cyridex.gmud.exv2.data

class AttrMtModifier(private val companion: NpcModifier.Companion) : NpcModifier {
    override fun applyTo(npc: Npc, rate: Float) {
        companion.ATTR_BASIC.applyTo(npc, rate)
        npc.agi += 2
        npc.wxg -= 2
        npc.bon += 8
    }
}
