package cyridex.gmud.exv2

import cyridex.gmud.exv2.adapter.Mylog
import cyridex.gmud.exv2.data.FlyPoint
import cyridex.gmud.exv2.data.GmudMap
import cyridex.gmud.exv2.data.Item
import cyridex.gmud.exv2.data.ResMetric
import cyridex.gmud.exv2.data.pushNotification
import cyridex.gmud.exv2.expand.ChestScreen
import cyridex.gmud.exv2.expand.minigame.DancingScreen
import cyridex.gmud.exv2.expand.minigame.Q2048Screen
import cyridex.gmud.exv2.ui.RansackScreen
import cyridex.gmud.exv2.ui.SignScreen
import cyridex.gmud.exv2.ui.core.YesNoScreen

object GameEvent {
    /**
     * 17: the weapon enhancer, 18: the armour enhancer. Each raises the equipped weapon or armour
     * by one enhancement level for the gold that level adds to calcCastGoldCost.
     * 19: the wanted notice, 20: the chest, 21: a found item (a 金创药, once per session: the cell
     * ahead is cleared like a defeated hunt target's).
     * 22: the dancing machine, 23: the 2048 game.
     */
    @JvmStatic
    fun callEvent(id: Int) {
        val mc = Gmud.mc
        val item = when (id) {
            17 -> mc.attackItem
            18 -> mc.equipments[2]
            19 -> return SignScreen().pushToGame()
            20 -> return ChestScreen().pushToGame()
            21 -> {
                GmudMap.clearEvent(FlyPoint(MapScreen.instance.map.id, MainCharTile.frontAbsX(), MainCharTile.frontAbsY()))
                return RansackScreen(Gmud.findItem("金创药").id).pushToGame()
            }
            22 -> return DancingScreen().pushToGame()
            23 -> return Q2048Screen().pushToGame()
            else -> {
                Mylog.w("未知事件%d", id)
                return
            }
        }
        if (!Item.notNull(item)) {
            (if (id == 17) "你没有装备武器！" else "你没有装备护甲！").pushNotification()
            return
        }
        if (item.ex_level >= 28) {
            "${item.name}已经无法再强化了！".pushNotification()
            return
        }
        val cost = item.calcCastGoldCost(item.ex_level + 1) - item.calcCastGoldCost(item.ex_level)
        object : YesNoScreen("强化${item.name}需要${cost}金钱，确定吗？") {
            override fun onYes() {
                removeFromGame()
                if (mc.gold < cost) {
                    "你的金钱不足！".pushNotification()
                    return
                }
                mc.earnMoney(-cost, ResMetric.REASON_CAST)
                item.randomUpdate()
                "强化成功：${item.name}".pushNotification()
            }

            override fun onNo() {
                removeFromGame()
            }
        }.pushToGame()
    }
}
