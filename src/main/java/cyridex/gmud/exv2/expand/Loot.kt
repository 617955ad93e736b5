/*
 * Turns a drop entry into an Item. Kinds 2 and 3 get a bonus; with originalLvl 100 and a roll of
 * 50, the bonus is 60.
 */
package cyridex.gmud.exv2.expand

import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.data.Item

data class Loot(
  val itmid: Int,
  var count: Int,
  val originalLvl: Int) {
  fun generate(): Item {
    val item = Item.generateItem(itmid, Gmud.mc.luckness)
    // kind 为 2 或 3 的物品按原等级和幸运值随机强化
    if (item.kind == 2 || item.kind == 3) item.randomUpdate((originalLvl * .012 * Gmud.rand.nextInt(Gmud.mc.luckness)).toInt())
    return item
  }
}
