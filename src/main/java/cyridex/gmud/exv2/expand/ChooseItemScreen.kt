/*
 * Lets a coroutine wait on a menu choice. chooseItem suspends the caller, shows droppable items or
 * a given list, and resumes with the picked Item, or null on cancel.
 */
package cyridex.gmud.exv2.expand

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.data.Item
import cyridex.gmud.exv2.data.MainChar

class ChooseItemScreen(
        private val continuation: Continuation<Item?>,
        val s: String = "请选择物品",
        val items: List<MainChar.ShownItem> = Gmud.mc.itemList2Show.filter { it.itm.canDrop() }
) : GeneralMenuScreen(items.map { it.desc }, s) {
    companion object {
        suspend fun chooseItem(
                s: String = "请选择物品",
                items: List<MainChar.ShownItem> = Gmud.mc.itemList2Show.filter { it.itm.canDrop() }
        ) = suspendCoroutine<Item?> {
            ChooseItemScreen(it, s, items).pushToGame()
        }
    }

    // Both exits remove the screen before resuming, so the caller continues with the menu gone.
    // Each exit resumes only once, since a second resume of this continuation throws.
    override fun onCancel() {
        removeFromGame()
        continuation.resume(null)
    }

    override fun onClick(index: Int) {
        removeFromGame()
        continuation.resume(items[index].itm)
    }
}
