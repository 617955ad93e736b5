/*
 * Offers four fixed conversions among items 189, 190 and 191 in the player's inventory. RATE_1 of
 * 189 combine into one 190, RATE_2 of 190 combine into one 191, and the last two options split
 * items back the other way. Each choice checks the quantity first, then drops and gives items, and
 * reports either a shortage or success in a notification. The menu stays open after each choice.
 */
package cyridex.gmud.exv2.expand

import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.ui.NotificationScreen

class HeradicMenuScreen: GeneralMenuScreen(listOf(
    "用 $RATE_1 个初级符文碎片合成一个中级符文碎片",
    "用 $RATE_2 个中级符文碎片合成一个高级符文碎片",
    "将一个中级符文碎片分解为 $RATE_1 个初级符文碎片",
    "将一个高级符文碎片分解为 $RATE_2 个中级符文碎片"
), "请选择操作：") {

    companion object {
        /**
         * These rates appear in the menu text and also serve as the counts, so the labels and the
         * behaviour stay matched. With RATE_1 = 5, five of item 189 make one 190.
         */
        val RATE_1 = 5
        val RATE_2 = 3
    }

    override fun onCancel() {
        removeFromGame()
    }

    override fun onClick(index: Int) {
        when(index) {
            0 -> {
                if (!Gmud.mc.have(189, RATE_1)) {
                    NotificationScreen("你的物品不足！").pushToGame()
                }
                else {
                    Gmud.mc.drop(189, RATE_1)
                    Gmud.mc.give(190)
                    NotificationScreen("合成成功！").pushToGame()
                }
            }
            1 -> {
                if (!Gmud.mc.have(190, RATE_2)) {
                    NotificationScreen("你的物品不足！").pushToGame()
                }
                else {
                    Gmud.mc.drop(190, RATE_2)
                    Gmud.mc.give(191)
                    NotificationScreen("合成成功！").pushToGame()
                }
            }
            2 -> {
                if (!Gmud.mc.have(190)) {
                    NotificationScreen("你的物品不足！").pushToGame()
                }
                else {
                    Gmud.mc.drop(190, 1)
                    // Splitting adds single items one at a time through force_give. At the current
                    // rate, one 190 becomes five 189.
                    for (i in 1..RATE_1) {
                        Gmud.mc.force_give(189)
                    }
                    NotificationScreen("分解成功！").pushToGame()
                }
            }
            3 -> {
                if (!Gmud.mc.have(191)) {
                    NotificationScreen("你的物品不足！").pushToGame()
                }
                else {
                    Gmud.mc.drop(191, 1)
                    for (i in 1..RATE_2) {
                        Gmud.mc.force_give(190)
                    }
                    NotificationScreen("分解成功！").pushToGame()
                }
            }
        }
    }
}
