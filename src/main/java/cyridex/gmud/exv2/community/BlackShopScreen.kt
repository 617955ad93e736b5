/*
 * Honor-point shop menu over Game.data.blackShopContent, a list of item indexes into Gmud.wp whose
 * names and prices are read once, when the menu is built. A click first checks the community
 * session, then asks the network to charge the item's scoreCost. Only on a null error is the item
 * given and removed from the list; any other error is shown as a notification.
 */
package cyridex.gmud.exv2.community

import java.util.LinkedList
import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.adapter.Mylog
import cyridex.gmud.exv2.adapter.Network
import cyridex.gmud.exv2.data.Item
import cyridex.gmud.exv2.expand.GeneralMenuScreen
import cyridex.gmud.exv2.ui.NotificationScreen

class BlackShopScreen : GeneralMenuScreen(contentNames(), "这里可以用荣誉点购买物品。请选择要购买的物品：") {

    override fun onCancel() {
        removeFromGame()
    }

    override fun onClick(index: Int) {
        val ci = Gmud.wp[Game.data.blackShopContent[index]]
        GmudSession.check { session: GmudSession ->
            if (session.isEmpty) {
                removeFromGame()
                NotificationScreen("请重新登录社区!").pushToGame()
            } else {
                Network.costHonorPoint(ci.scoreCost, "黑市购买") { err ->
                    when (err) {
                        null -> {
                            removeFromGame()
                            Gmud.mc.force_give(Item.generateItem(ci.id, Gmud.mc.luckness))
                            Game.data.blackShopContent.removeAt(index)
                            game.popToRootScreen()
                            NotificationScreen("购买成功！").pushToGame()
                        }
                        else -> {
                            removeFromGame()
                            NotificationScreen(err).pushToGame()
                        }
                    }
                }
            }
        }
    }
    companion object {
        fun refreshBlackShop() {
            // Keeps items with a positive scoreCost, shuffles their ids with blackShopRnd and
            // takes the first ten. For example, 25 priced items leave 10 of them in random order.
            Game.data.blackShopContent = LinkedList(Gmud.wp.filter { it.scoreCost>0 }.map{it.id}.shuffled(Game.data.blackShopRnd).subList(0,10))
            Mylog.i("黑店已刷新！")
        }
        private fun contentNames() : List<String> = Game.data.blackShopContent.map{ Gmud.wp[it].name+"（售价"+Gmud.wp[it].scoreCost+"荣誉点）" }
    }
}
