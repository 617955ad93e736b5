/*
 * Offers two menu entries and closes itself on cancel. The first entry gathers inventory items
 * whose template lianyaodian is at least 20, pairs each with the quality it would be refined to,
 * and opens the refining screen with those pairs.
 */
package cyridex.gmud.exv2.expand

import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.data.Item
import cyridex.gmud.exv2.data.ItemQuality

class ShennongdingScreen: GeneralMenuScreen(listOf("精炼药品", "炼化药品"), "你正在使用神农鼎") {
    override fun onCancel() {
        removeFromGame()
    }

    override fun onClick(index: Int) {
        if(index == 0){
            ShennongdingJinglianScreen(Gmud.mc.inventory.filter { item ->
                item.template.lianyaodian >= 20
            }.map { item ->
                val quality = Gmud.qualities[item.prefixes.firstOrNull{ it != 0 }?:0]
                // Current quality is the first nonzero prefix, or index 0. From the template's
                // texture qualities, keep the slot-1 ones strictly better than it and take the
                // least good. Items with no candidate are dropped by the following filter, which
                // is why the later `!!` holds.
                val upper = item.template.texture.map{Gmud.qualities[it]}
                    .filter{(it.slot == 1) && (it.good>quality.good)}
                    .minByOrNull { it.good }
                Pair(item, upper)
            }.filter{
                it.second != null
            }.map {
                Pair(it.first, it.second!!)
            }).pushToGame()
        }else if(index == 1){
            ShennongdingLianhuaScreen().pushToGame()
        }
    }
}
