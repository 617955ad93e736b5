/*
 * Caps the item recycle queue at 50 single items and computes loot box capacity.
 */
package cyridex.gmud.exv2.expand

import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.data.Item

object MagicHand {
  // 将物品放入回收队列
  fun tryStoreItem(item: Item) {
    if (item.template.paid == 2) return
    if (item.template.lianyaodian == -2) return
    val r = Game.data.itemRecycler
    item.count = 1
    r.add(item)
    // 超过 50 件时移除最早放入的物品
    if (r.size > 50) r.remove()
  }

  fun getLootboxSize(): Int {
    var s = 50
    // Each owned item adds 50, giving 50, 100 or 150.
    if (Gmud.mc.have(376)) s += 50
    if (Gmud.mc.have(587)) s += 50
    return s
  }
}
