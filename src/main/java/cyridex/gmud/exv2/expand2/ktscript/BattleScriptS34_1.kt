/*
 * Shows a message, then gives target a stunt-banning buff whose expiry reports bdp breaking free.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.expand2.ktscript.BattleScript.room

class BattleScriptS34_1(val target: Npc) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        room.putView(zdp, bdp, "\$n只觉得全身酥酥麻麻，绝学难以施展！")

        val buff = room.makeBuff(34, -1, "封字诀")
        buff.banStunt(true)
        // Captures this call's zdp and bdp.
        buff.onExpire {
            room.putView(zdp, bdp, "\$n冲开了穴道，恢复了战斗力。")
        }
        buff.setTo(target, 9)
    }

}
