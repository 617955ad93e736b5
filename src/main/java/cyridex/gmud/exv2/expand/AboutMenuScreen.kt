/*
 * Shows a two-entry menu whose cancel pops the screen off the game stack, and whose first entry
 * pushes an event screen listing the credits that returns to the map screen.
 */
package cyridex.gmud.exv2.expand

import cyridex.gmud.exv2.MapScreen
import cyridex.gmud.exv2.ui.core.FullScreen

class AboutMenuScreen() :
        GeneralMenuScreen(getMenuItems(), "请选择操作") {
    override fun onCancel() {
        FullScreen.getGame().popScreen()
    }

    override fun onClick(index: Int) {
        if (index == 0) {
            BigEventScreen("关于", """当前版本：
作者：星河
技术：星河 青木
图像：远山 朝露
策划：秋水 晴川
特别鸣谢：明月 清风 流云 qrs
          夏雨 冬雪
""", true, prevScreen = MapScreen.instance).pushToGame()
        }
    }

    companion object {
        /**
         * The order of these entries sets the indexes that onClick tests.
         */
        private fun getMenuItems() = ArrayList<String>().apply {
            add("查看制作组名单")
            add("检查更新")
        }
    }
}
