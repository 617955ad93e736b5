/*
 * Rolls a fixed 75% chance and logs the rate and the outcome. Success restores a quarter of the
 * captured Npc's attributes 11 and 10 through addFp, cure and rec. Failure takes away about a
 * third instead. zdp and bdp only feed the message.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc

internal class BattleScriptS99Lambda1(private val attacker: Npc) : (Npc, Npc) -> Unit {
    override fun invoke(zdp: Npc, bdp: Npc) {
        val multiplier = 0.75
        BattleScript.room.log("命中率：$multiplier")
        val hit = Math.random() < multiplier
        BattleScript.room.log("是否命中：$hit")
        if (hit) {
            BattleScript.room.putView(
                zdp,
                bdp,
                "\$N顿时感到神清气爽，身体舒服了许多！"
            )
            attacker.addFp((attacker.getAttr(11) * 0.25).toInt())
            attacker.cure((attacker.getAttr(10) * 0.25).toInt())
            attacker.rec((attacker.getAttr(10) * 0.25).toInt())
        } else {
            BattleScript.room.putView(
                zdp,
                bdp,
                "没想到\$N忽然走火入魔，身体受到了极大的损伤！"
            )
            attacker.addFp(-(attacker.getAttr(11) * 0.33).toInt())
            // Subtracts a third of attribute 10 from sp and truncates toward zero, so sp 100 with
            // attribute 90 becomes 70.
            attacker.setSp((attacker.getSp() - attacker.getAttr(10) * 0.33).toInt())
            if (attacker.getSp() < 0) attacker.setSp(0)
            // sp is clamped at 0 first, so hp always ends equal to sp and never below zero.
            attacker.setHp(attacker.getSp())
        }
    }
}
