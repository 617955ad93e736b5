/*
 * Answers questions about item 432 and the soul stone item 532 by looking in the main character's
 * inventory, equipment and chest, and keeps a shared loot list.
 */
package cyridex.gmud.exv2.expand

import java.util.LinkedList

import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.battle.BattleScreen
import cyridex.gmud.exv2.data.Item

object FuXiQin {
    const val ID_FUXIQIN = 432
    const val ID_SOULSTONE = 532
    val enabled: Boolean
        get() = Gmud.mc.have(ID_FUXIQIN)

    val autoBattle: Boolean
        get() = Gmud.mc.equips(ID_SOULSTONE)

    val soulStoneCount: Int
        get() = Gmud.mc.countItem(ID_SOULSTONE) + Game.data.chest.countItem(ID_SOULSTONE)

    val currentSoulStone: Item?
        get() {
            // Returns the first equipped soul stone, or null when none is equipped or mc is null.
            Gmud.mc?.equipments?.let {
                for (i in it) {
                    if (i.id == ID_SOULSTONE) return i
                }
            }
            return null
        }

    fun isCurrentAutoBattle(): Boolean {
        if (Gmud.mc == null) return false
        val p2 = BattleScreen.p1().id
        val stone = currentSoulStone
        // True only when a soul stone is equipped and its soulNpcId equals the id of
        // BattleScreen.p1().
        return stone != null && p2 == stone.soulNpcId
    }

    fun haveSoulStone(npcid: Int): Boolean {
        if (Gmud.mc.inventory.any { it.id == ID_SOULSTONE && it.soulNpcId == npcid }) return true
        return Game.data.chest.inventory.any { it.id == ID_SOULSTONE && it.soulNpcId == npcid }
    }

    val currentLoots = LinkedList<Loot>()

}
