/*
 * Menu of item and quality pairs. Picking one spends points and swaps the item for a new copy
 * carrying the chosen quality. The title shows the points as they were when the menu was built.
 */
package cyridex.gmud.exv2.expand

import kotlin.Pair
import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.data.Item
import cyridex.gmud.exv2.data.ItemQuality
import cyridex.gmud.exv2.data.pushNotification

class ShennongdingJinglianScreen(
    val list: List<Pair<Item, ItemQuality>>
) : GeneralMenuScreen(
    list.map {
        "${it.first.name}->${it.second.prefix}${it.first.template.name}(${it.first.template.lianyaodian / 20}炼药点)"
    },
    "你当前炼药点为：${Game.data.lianyaodian}") {

    override fun onCancel() {
        removeFromGame()
    }

    override fun onClick(index: Int) {
        // Integer division, so a template value of 150 costs 7 points.
        val cost = list[index].first.template.lianyaodian / 20
        if (Game.data.lianyaodian < cost) {
            "你的炼药点不足".pushNotification()
            return
        }
        Game.data.lianyaodian -= cost
        removeFromGame()
        val item = list[index].first
        // A new item of the same id replaces the original, and the chosen quality id goes into
        // `prefixes[1]`.
        val genItem = Item.generateItem(item.id, -1)
        genItem.prefixes[1] = list[index].second.id
        genItem.count = 1
        Gmud.mc.force_give(genItem)
        // The new copy is given before the original is dropped.
        Gmud.mc.drop(item)
        "精炼成功".pushNotification()
    }
}
