/*
 * When equips(419) holds, grants the caster a buff adding 50 to attributes 12 and 17, then attacks
 * the rival and raises that attack's dmgBouns by 2.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.battle.Buff

class BattleScriptS17Part1(
    private val caster: Npc,
    private val rival: Npc
) : (Npc, Npc) -> Unit {
    override fun invoke(attacker: Npc, target: Npc) {
        if(caster.equips(419)) {
            BattleScript.room.makeBuff(17, 1, "迎风一刀斩").let { buff ->
                buff.setOnGetAttrFilter(12) { it + 50 }
                buff.setOnGetAttrFilter(17) { it + 50 }
                buff.priority = Buff.PRIORITY_HIGH
                buff.setTo(caster, 3)
            }
        }

        // Uses the stored caster and rival, not the invoke arguments.
        BattleScript.room.battle().atkprocess(caster, rival, null, null, "【迎风一刀斩】").dmgBouns+=2.0f
    }
}
