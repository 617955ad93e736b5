/*
 * Lists the player's droppable shown items and puts the chosen one into LianYaoHu through give1 or
 * give2, depending on `yin`. A non-null result from the call is shown as the message; otherwise a
 * success notice appears.
 */
package cyridex.gmud.exv2.expand

import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.data.MainChar
import cyridex.gmud.exv2.ui.NotificationScreen

class PutItemMenuScreen(
    private val yin: Boolean,
    val items: List<MainChar.ShownItem> = Gmud.mc.itemList2Show.filter { it.itm.canDrop() }
) : GeneralMenuScreen(items.map { it.desc }, "请选择要放入的物品：") {
    override fun onClick(index: Int) {
        // The item's `index` field is passed, not its position in this menu.
        val r = if (yin) {
            LianYaoHu.give1(items[index].index)
        } else {
            LianYaoHu.give2(items[index].index)
        }
        removeFromGame()
        r?.let {
            NotificationScreen(it).pushToGame()
            return
        }
        NotificationScreen("物品放入成功！").pushToGame()
    }

    override fun onCancel() {
        removeFromGame()
    }
}
