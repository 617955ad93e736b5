/*
 * Keeps running totals in buff tags, energy on buff 1202 and shield on buff 158, creating either
 * buff when absent and renaming it to show the total.
 */
package cyridex.gmud.exv2.battle.proc.expand

import cyridex.gmud.exv2.adapter.Mylog
import cyridex.gmud.exv2.battle.Buff
import cyridex.gmud.exv2.battle.BuffPriority
import cyridex.gmud.exv2.data.Npc

object BuffSpecial {
    private const val TAG_ENERGY = "energy"

    fun getEnergy(npc: Npc): Int {
        // Any missing link, whether no battle data, no buff 1202 or no tag value, gives 0.
        return npc.battleData?.buffInstance?.get(1202)
                ?.tag?.getInt(TAG_ENERGY, 0)
                ?: 0
    }

    fun addEnergy(npc: Npc, count: Int) {

        val buff = npc.battleData?.buffInstance?.get(1202)
                ?: Buff.buff(1202, 0, "九阴神功·能量积累", BuffPriority.FIXED)

        buff.tag.putInt(TAG_ENERGY,
                buff.tag.getInt(TAG_ENERGY, 0) + count)
        buff.name = "九阴神功·能量积累(${buff.tag.getInt(TAG_ENERGY, 0)})"
        Mylog.i("The energy of ${npc.name} added to ${buff.tag.getInt(TAG_ENERGY, 0)}")
        buff.setTo(npc, 10)
    }

    fun addShield(npc: Npc, value: Int): Int {
        val buff = npc.getBuffInstance(158)
                ?: Buff("真元护体", 158, 1, BuffPriority.HIGH)
        val shield = buff.tag.getInt("shield", 0) + value
        buff.tag.putInt("shield", shield)
        // A total of zero or less, as 30 plus -50 giving -20, sets round to 0 and skips setTo, yet
        // that total is still stored and returned.
        if (shield > 0) {
            buff.name = "真元护体($shield)"
            buff.setTo(npc, 9)
        } else {
            buff.round = 0
        }
        return shield
    }
}
