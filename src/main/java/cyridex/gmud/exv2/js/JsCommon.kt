/*
 * Looks up an NPC's talking method by reflection and invokes it on that NPC.
 */
package cyridex.gmud.exv2.js

import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.expand2.ktscript.TalkingScript

object JsCommon {

    fun callTalkingScript(npcid: Int) {
        // The method name is "s" plus the id, so id 7 resolves to s7(Npc); getDeclaredMethod
        // throws if no such method exists.
        val m = TalkingScript::class.java.getDeclaredMethod("s" + npcid, Npc::class.java)
        val npc = Gmud.getNpc(npcid)
        m.invoke(TalkingScript, npc)
    }

    var simpleScripts: Array<String>? = null

}
