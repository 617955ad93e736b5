/*
 * Offers two actions on items that carry runes: clearing their runes, or moving them to another
 * item of the same kind for gold. Each choice runs inside a KtxAsync coroutine so it can wait on
 * item pickers and a yes/no prompt. The menu stays open after an action; only cancel closes it and
 * returns to the inventory.
 */
package cyridex.gmud.exv2.expand

import kotlinx.coroutines.launch
import ktx.async.KtxAsync
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.data.pushNotification
import cyridex.gmud.exv2.ui.core.YesNoScreen

class SanQingFuBiScreen : GeneralMenuScreen(arrayListOf("清除符文", "转移符文"), "你拿出了三清符笔。") {
    override fun onClick(index: Int) {
        KtxAsync.launch {
            // Only items with at least one rune can be a source for either action.
            val items = Gmud.mc.itemList2Show.filter { it.itm.runes.size > 0 }

            when (index) {
                0 -> {
                    if (items.isEmpty()) {
                        "无可清除符文的物品！".pushNotification()
                        return@launch
                    }

                    // A null result from the picker leaves the item unchanged.
                    val item = ChooseItemScreen.chooseItem("请选择要清除符文的物品", items)

                    if (item != null) {
                        item.runes.clear()
                        item.ex_level = 0
                        "符文清除成功！".pushNotification()
                    }
                }
                1 -> {
                    if (items.isEmpty()) {
                        "无可转移符文的物品！".pushNotification()
                        return@launch
                    }

                    val item = ChooseItemScreen.chooseItem("请选择要转移符文的物品", items) ?: return@launch
                    // same kind as the source; kind 3 only allows subkind 2
                    val targets = Gmud.mc.itemList2Show.filter {
                        it.itm != item &&
                                it.itm.kind == item.kind &&
                                !(it.itm.kind == 3 && it.itm.subkind != 2)
                    }

                    if (targets.isEmpty()) {
                        "无可转移符文的目标物品！".pushNotification()
                        return@launch
                    }

                    val target = ChooseItemScreen.chooseItem("请选择要转移符文的目标物品", targets) ?: return@launch
                    // The cost comes from the target, using the source's `ex_level`.
                    val cost = target.calcCastGoldCost(item.ex_level)

                    // The gold check comes before the confirmation, so the prompt only appears
                    // when the player can pay.
                    if (Gmud.mc.gold < cost) {
                        "金钱不足！".pushNotification()
                        return@launch
                    }

                    // Gold is taken only after the player confirms.
                    if (!YesNoScreen.putAsync("转移要消耗[$cost]金钱，确定吗？")) return@launch

                    // do transfer
                    Gmud.mc.gold -= cost
                    // The target's own runes are discarded, while the enhancers of the two items
                    // are swapped. The target then takes the source's level and runes, and the
                    // source is left with no runes and level 0.
                    target.runes.clear()
                    val en = target.enhancer
                    target.enhancer = item.enhancer
                    item.enhancer = en
                    target.ex_level = item.ex_level
                    item.runes.forEach { target.runes.add(it) }
                    item.runes.clear()
                    item.ex_level = 0

                    "符文转移成功！".pushNotification()
                }
            }
        }
    }

    override fun onCancel() {
        removeFromGame()
        InventoryScreen().pushToGame()
    }
}
