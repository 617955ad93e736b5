/*
 * Lists shown items from either the player or the chest and moves one unit of the chosen item to
 * the other side. When getin is true, items go from the player into the chest. Both cancelling and
 * a successful move pop the screen.
 */
package cyridex.gmud.exv2.expand

import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.adapter.Mylog
import cyridex.gmud.exv2.blgframework.BasicScreen
import cyridex.gmud.exv2.data.Item
import cyridex.gmud.exv2.data.MainChar
import cyridex.gmud.exv2.ui.NotificationScreen

class InnerChestScreen(internal var s: List<MainChar.ShownItem>, private val getin: Boolean): GeneralMenuScreen(s.map { it.desc }, "请选择要存取的物品") {
    override fun onCancel() {
        game.popScreen()
    }

    override fun onClick(index: Int) {
        val m: MainChar
        val n: MainChar
        if (getin) {
            m = Gmud.mc
            n = game.data.chest
        }
        else {
            m = game.data.chest
            n = Gmud.mc
        }
        // The shown item's index maps the menu row to a slot in the source inventory.
        val item = m.inventory[s[index].index]
        if (!Item.notNull(item))
            Mylog.e("宝箱存取失败！")
        else {
            if (!m.equips(item) && item.canDrop() && !item.equiping) {
                // The receiver is offered a clone with count 1. drop is called only after give
                // returns true, so a full receiver leaves both sides unchanged.
                val p = item.clone() as Item
                p.count = 1
                if (n.give(p)) {
                    m.drop(item)
                    game.popScreen()
                } else
                NotificationScreen("物品栏或储物箱已满或堆叠已满！").pushToGame()
            }
            else {
                NotificationScreen("已装备的物品无法移出！").pushToGame()
            }
        }
    }
}
