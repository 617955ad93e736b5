/*
 * Drives a five-entry menu over the two slots held by LianYaoHu. Entries 0 and 2 fill slot i1 or
 * i2 through PutItemMenuScreen, entries 1 and 3 empty them, and entry 4 combines both. take1,
 * take2 and combine return null on success or a message to show.
 */
package cyridex.gmud.exv2.expand

import cyridex.gmud.exv2.ui.NotificationScreen
import cyridex.gmud.exv2.ui.core.DoubiScreen

class LianYaoHuScreen : GeneralMenuScreen(
        arrayListOf("将物品放入阴槽", "取出阴槽物品", "将物品放入阳槽", "取出阳槽物品", "炼化"),
        "你拿出了炼妖壶。") {
  /**
   * Cancelling opens a new InventoryScreen after closing this menu.
   */
  override fun onCancel() {
    removeFromGame()
    InventoryScreen().pushToGame()
  }

  override fun onClick(index: Int) {
    when (index) {
      0 -> {
        // A filled slot refuses a second item.
        if (LianYaoHu.i1 != null) {
          NotificationScreen("槽内已有物品！").pushToGame()
          return
        }
        PutItemMenuScreen(true).pushToGame()
      }
      1 -> {
        val s = LianYaoHu.take1()
        if (s != null) {
          NotificationScreen(s).pushToGame()
          return
        }
        NotificationScreen("物品取出成功！").pushToGame()
      }
      2 -> {
        if (LianYaoHu.i2 != null) {
          NotificationScreen("槽内已有物品！").pushToGame()
          return
        }
        PutItemMenuScreen(false).pushToGame()
      }
      3 -> {
        val s = LianYaoHu.take2()
        if (s != null) {
          NotificationScreen(s).pushToGame()
          return
        }
        NotificationScreen("物品取出成功！").pushToGame()
      }
      4 -> {
        // Both slots must hold items before the DoubiScreen wait starts.
        if (LianYaoHu.i1 == null || LianYaoHu.i2 == null) {
          NotificationScreen("尚未放满物品！").pushToGame()
          return
        }
        object : DoubiScreen(0.02f, 1, 50) {
          override fun onComplete() {
            // combine runs only after the DoubiScreen completes.
            val s = LianYaoHu.combine(true)
            if (s != null) {
              NotificationScreen(s).pushToGame()
              return
            }
            NotificationScreen("炼化成功！").pushToGame()
          }
        }.pushToGame()
      }
    }
  }
}
