/*
 * Builds the per-battle list of items the AI may use and caches it in `battleData.aiUsage`. The
 * first call clones one inventory entry per id, caps each count at the template `pile` and
 * shuffles the list. Later calls reuse the cache and drop entries whose count has reached zero.
 */
@file:JvmName("FreeStatusKt")

package cyridex.gmud.exv2.battle.proc

import java.util.LinkedList

import cyridex.gmud.exv2.data.Item
import cyridex.gmud.exv2.data.Npc

fun Npc.getAvailableItems(): MutableList<Item> {
    val battleData = this.battleData ?: throw AssertionError("非战斗情况！！")
    val available = battleData.aiUsage
            ?: LinkedList(inventory.filter { it.count > 0 && it.id > 0 }
                    .distinctBy { it.id }
                    .map { it.clone() as Item })
                    .apply {
                        forEach { item ->
                            item.count = item.count.coerceAtMost(item.template.pile)
                        }
                        shuffle()
                    }
    val list = available.filter { it.count > 0 }.toMutableList()
    battleData.aiUsage = list
    return list
}
