/*
 * Lets the player take loot stacks one at a time. Whatever is left is sold when the menu is
 * cancelled, when the inventory fills, or when nothing remains.
 */
package cyridex.gmud.exv2.expand

import java.util.LinkedList

import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.data.ResMetric
import cyridex.gmud.exv2.data.pushNotification
import cyridex.gmud.exv2.data.times

class ChooseLootScreen(
        val loots: LinkedList<Loot> = FuXiQin.currentLoots
) : GeneralMenuScreen(loots.map { "${Gmud.getWp()[it.itmid].name}x${it.count}" }, "请选择要收集的战利品") {
    override fun onCancel() {
        sellLoots(loots)
        removeFromGame()
    }

    override fun onClick(index: Int) {
        removeFromGame()
        // Gives one generated item per unit and lowers count only on success, so a stack of 5 with
        // room for 3 ends with count 2.
        repeat(loots[index].count) {
            if (Gmud.mc.give(loots[index].generate())) {
                loots[index].count--
            }
        }
        if (Gmud.mc.isInventoryFull || loots.isEmpty()) {
            sellLoots(loots)
        }else {
            loots.removeAt(index)
            if (loots.isNotEmpty()) {
                ChooseLootScreen().pushToGame()
            }
        }
    }

    companion object {
        /**
         * Sells every remaining unit at its generated sellPrice, empties the list, and shows a
         * notice only when the total is positive.
         */
        fun sellLoots(loots: LinkedList<Loot>) {
            var gold = 0L
            loots.forEach {
                it.count.times {
                    gold += it.generate().sellPrice.toLong()
                }
            }
            loots.clear()
            Gmud.mc.earnMoney(gold, ResMetric.REASON_SELL)
            if (gold > 0L) {
                "你通过出售战利品获得了${gold}金钱".pushNotification()
            }
        }
    }
}
