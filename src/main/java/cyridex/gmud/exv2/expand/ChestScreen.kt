/*
 * Chest menu whose first entry opens InnerChestScreen on the main character's droppable items and
 * whose second opens it on the chest's items. Cancel pops the screen.
 */
package cyridex.gmud.exv2.expand

import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.ui.core.FullScreen

class ChestScreen() :
        GeneralMenuScreen(gets(), "你打开了宝箱。") {
    override fun onCancel() {
        FullScreen.getGame().popScreen()
    }

    override fun onClick(index: Int) {
        if (index == 0) {
            InnerChestScreen(Gmud.mc.itemList2Show.filter { it.itm.canDrop() }, true).pushToGame()
        } else {
            InnerChestScreen(FullScreen.getGame().data.chest.itemList2Show, false).pushToGame()
        }
    }

    companion object {
        /**
         * The entry order must match the index test in onClick.
         */
        internal fun gets() = ArrayList<String>().apply {
            add("放入物品")
            add("取出物品")
        }
    }
}
