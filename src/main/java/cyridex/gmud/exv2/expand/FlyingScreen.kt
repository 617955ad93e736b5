/*
 * Lets the character fly to saved locations. fly() checks food, drink, the map and skill 7 before
 * it opens the menu, and the menu either saves the current spot or jumps to a saved one. Row 0 is
 * the add entry, so row i maps to game.data.fp[i - 1], and both gets() and onClick rely on that
 * offset.
 */
package cyridex.gmud.exv2.expand

import java.util.Locale

import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.GameConstants
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.MainCharTile
import cyridex.gmud.exv2.MapScreen
import cyridex.gmud.exv2.ui.NotificationScreen

class FlyingScreen : GeneralMenuScreen(gets(), "请选择你要用轻功前往的地点：") {
    override fun onClick(index: Int) {
        if (index == 0) {
            // Maps marked flyDisabled cannot be saved as destinations.
            if (MapScreen.instance.map.extraInfo.flyDisabled) {
                NotificationScreen("此处无法添加！").pushToGame()
            } else {
                game.data.addfp2(MapScreen.instance.map.id, MainCharTile.absX(), MainCharTile.absY(),
                        MainCharTile.instance.currentDirection)
                refresh()
                NotificationScreen("当前位置添加成功！").pushToGame()
            }
        } else {
            var foodDec = GameConstants.FLY_FOOD_COST
            var drinkDec = GameConstants.FLY_DRINK_COST
            // Having the 四海为家 chenghao halves both costs by integer division, so a cost of 7
            // becomes 3.
            if (Gmud.mc.haveChenghao("四海为家")) {
                foodDec /= 2
                drinkDec /= 2
            }
            // The costs are taken without a check here; fly() tested the same halved amounts
            // before opening this menu.
            Gmud.mc.food -= foodDec
            Gmud.mc.drink -= drinkDec
            val fp = game.data.fp[index - 1]
            MapScreen.instance.jumpTo(fp.map, fp.x, fp.y, fp.d)
            game.popToRootScreen()
        }
    }

    override fun onCancel() {
        game.popScreen()
    }

    companion object {

        private fun gets(): ArrayList<String> {
            val list = ArrayList<String>()
            list.add("★添加当前地点★")
            for (fp in Game.instance.data.fp) {
                list.add(Gmud.maps[fp.map].name + " (" + fp.x + "," + fp.y + ")")
            }
            return list
        }

        fun fly() {
            var foodDec = GameConstants.FLY_FOOD_COST
            var drinkDec = GameConstants.FLY_DRINK_COST
            if (Gmud.mc.haveChenghao("四海为家")) {
                foodDec /= 2
                drinkDec /= 2
            }
            if (Gmud.mc.food >= foodDec && Gmud.mc.drink >= drinkDec) {
                if (MapScreen.instance.map.extraInfo.flyDisabled) {
                    NotificationScreen("你的双腿像灌了铅一样，轻功竟然发动不了！").pushToGame()
                } else if (Gmud.mc.getSkill(7) < 20) {
                    NotificationScreen("你的轻功等级不够！").pushToGame()
                } else FlyingScreen().pushToGame()
            } else {
                NotificationScreen(String.format(Locale.getDefault(), "你浑身使不出一点力气，还是先吃饱了再运功吧！(使用轻功需要消耗%d食物和%d饮水)", foodDec, drinkDec)).pushToGame()
            }

        }
    }
}
