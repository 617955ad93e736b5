package cyridex.gmud.exv2.expand

import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.data.Item
import cyridex.gmud.exv2.data.ItemTemplate
import cyridex.gmud.exv2.data.pushNotification

class ShennongdingLianhuaScreen(
    val list: List<ItemTemplate> = Gmud.wp.filter {
        it.lianyaodian > 0
    }
) : GeneralMenuScreen(
    list.map { "${it.name} - ${it.lianyaodian}炼药点" },
    "你当前炼药点为：${Game.data.lianyaodian}"
) {
    override fun onCancel() {
        removeFromGame()
    }

    override fun onClick(index: Int) {
        val cost = list[index].lianyaodian
        if (Game.data.lianyaodian < cost) {
            pushNotification("你的炼药点不足")
            return
        }
        Game.data.lianyaodian -= cost
        // The menu stays open after a purchase, so the title is refreshed with the new balance.
        setTitle("你当前炼药点为：${Game.data.lianyaodian}")
        // The generated item uses the player's luckness.
        Gmud.mc.force_give(Item.generateItem(list[index].id, Gmud.mc.luckness))
        pushNotification("炼药成功")
    }
}
