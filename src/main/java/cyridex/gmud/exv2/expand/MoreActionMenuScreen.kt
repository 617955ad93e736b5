/*
 * Shows a miscellaneous menu whose entries depend on game mode and talent. Each choice opens a
 * sub-screen, a text dialog, a toggle or a replay. The options are: editing saved flight points,
 * community account management, renaming, title display, talent choice and replaying the last
 * battle.
 */
package cyridex.gmud.exv2.expand

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input

import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.battle.BattleReplay
import cyridex.gmud.exv2.battle.BattleScreen
import cyridex.gmud.exv2.community.CommunityOtherScreen
import cyridex.gmud.exv2.community.GmudSession
import cyridex.gmud.exv2.data.isSinglePlayerMode
import cyridex.gmud.exv2.data.pushNotification
import cyridex.gmud.exv2.ui.NotificationScreen
import cyridex.gmud.exv2.ui.core.FullScreen

class MoreActionMenuScreen : GeneralMenuScreen(menuItems, "请选择您要使用的功能：") {
  override fun onClick(index: Int) {
    // Dispatch is by label, so skipped optional entries cannot shift actions onto the wrong index.
    when (buttons[index].s) {
      "整理轻功列表" -> {
        val list = ArrayList<String>()
        // Clear-all sits at index 0, so menu index 3 removes fp[2].
        list.add("★清空全部记录★")
        Game.instance.data.fp.forEach {
          list.add("${Gmud.maps[it.map].name} (${it.x},${it.y})")
        }
        object : GeneralMenuScreen(list, "请选择你要删除的轻功点：") {
          override fun onCancel() {
            FullScreen.getGame().popScreen()
          }

          override fun onClick(index: Int) {
            if (index == 0) {
              FullScreen.getGame().data.fp.clear()
              NotificationScreen("轻功列表已重置！").replaceCurrent()
            } else {
              FullScreen.getGame().data.fp.removeAt(index - 1)
              NotificationScreen("本条记录删除成功！").replaceCurrent()
            }
          }
        }.pushToGame()
      }
      "社区帐号管理" -> GmudSession.check {
        CommunityOtherScreen(it).pushToGame()
      }
      "更改角色姓名" -> {
        // The menu closes before the asynchronous dialog opens, and the listener pushes its own
        // result screens.
        removeFromGame()
        Gdx.input.getTextInput(object : Input.TextInputListener {
          override fun canceled() {}

          override fun input(text: String?) {
            if (text != null) {
              // Length is checked before trimming, so padded names over 7 characters are rejected.
              // Null input and cancel do nothing.
              if (text.length > 7) "姓名太长".pushNotification()
              else {
                Gmud.mc.name = text.trim()
                NotificationScreen("改名成功！").pushToGame()
              }
            }
          }
        }, "更改角色姓名", Gmud.mc.originName, "请输入角色姓名")
      }
      "开关称号显示" -> {
        Gmud.mc.showTitle = !Gmud.mc.showTitle
        (if (Gmud.mc.showTitle) "称号显示已开启" else "称号显示已关闭").pushNotification()
      }
      "选择天赋" -> ChooseSecondTalentScreen(false).pushToGame()
      "回放上一次战斗" -> {
        // Without a stored record, a notification is shown instead of the replay.
        BattleScreen.localRecord?.let {
          BattleReplay(it).pushToGame()
        } ?: NotificationScreen("战斗记录缺失！").pushToGame()
      }
    }
  }

  override fun onCancel() {
    FullScreen.getGame().popScreen()
  }

  companion object {
    /**
     * The getter rebuilds the list on each read, so the community entry appears only outside
     * single-player mode and the talent entry only while talent is at most 0.
     */
    internal val menuItems: ArrayList<String> get() {
      val list = ArrayList<String>()
      list.add("整理轻功列表")
      list.add("更改角色姓名")
      if (!isSinglePlayerMode()) list.add("社区帐号管理")
      list.add("回放上一次战斗")
      list.add("开关称号显示")
      if (Gmud.mc.talent <= 0) list.add("选择天赋")
      return list
    }
  }
}
