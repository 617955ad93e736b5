package cyridex.gmud.exv2

import cyridex.gmud.exv2.adapter.Bundle

/**
 * A talk trigger. The bundle holds the talking NPC's place (npcMap, npcX, npcY); returning false
 * lets the ordinary talk run instead.
 */
fun interface GmudEvent {
    fun execute(bundle: Bundle): Boolean
}
