/*
 * Lists mall goods by name with a bottom window showing the price, binding and description of the
 * highlighted entry, and buys the chosen good. `ids` runs parallel to `items` and the menu
 * entries, so one menu index selects both the good and its template in `Gmud.wp`. A purchase runs
 * in a coroutine through the mall API, then builds the item locally and gives it to the player.
 */
package cyridex.gmud.exv2.community

import java.util.Locale

import kotlinx.coroutines.launch

import ktx.async.KtxAsync

import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.data.Item
import cyridex.gmud.exv2.expand.GeneralMenuScreen
import cyridex.gmud.exv2.expand2.ktapi.api.MallApi
import cyridex.gmud.exv2.ui.AutoWindow
import cyridex.gmud.exv2.ui.NotificationScreen
import cyridex.gmud.exv2.ui.TalkingScreen
import cyridex.gmud.exv2.ui.core.NewButton

class ConsumeScreen(internal val items: List<MallApi.GoodData>, title: String) : GeneralMenuScreen(
    items.map { it.name },
    title
) {
    // Index i here matches menu entry i and items[i], which is how putDesc and onClick find the
    // template.
    private val ids = items.map { it.id }

    private val bottomWindow = AutoWindow(80, 100, 200, 92, "")

    init {
        max = 5
        // Twelve per row plus two, so five rows give a border height of 62.
        nborder.height = max * 12 + 2
        // Describes the first entry at once, so items must not be empty or ids[0] throws.
        putDesc(0)
    }

    private fun putDesc(pos: Int) {
        val template = Gmud.wp[ids[pos]]
        bottomWindow.text = StringBuilder().apply {
            append(String.format(Locale.getDefault(), "售价：%d元宝\n", items[pos].price))
            // Only paid == 2 is shown as permanent binding; any other value shows "否".
            append(String.format(Locale.getDefault(), "绑定：%s\n", if (template.paid == 2) "永久" else "否"))
            append(String.format(Locale.getDefault(), "描述：%s\n", template.des))
        }.toString()
    }

    override fun onCancel() {
        removeFromGame()
    }

    override fun onClick(index: Int) {
        val intId = ids[index]
        val template = Gmud.wp[intId]
        // Permanently bound items (paid == 2) can only be owned once
        if (Gmud.mc.have(intId) && template.paid == 2) {
            NotificationScreen("你已拥有此物品！").pushToGame()
            return
        }
        KtxAsync.launch {
            // A null result from the locked call ends the coroutine without giving anything.
            val res = MallApi.buyGood.callLocked(MallApi.BuyGoodParamDto(intId), "正在联网……") ?: return@launch
            val itmCode = res.itmCode
            val ybAfter = res.ybAfter
            val item =
                Item.generateItem(intId, -1)
            // The item comes from the local template, and its code is then set from the server
            // result.
            item.code = itmCode
            Gmud.mc.force_give(item)

            TalkingScreen(String.format(Locale.getDefault(), "购买成功！购买后元宝数%d。", ybAfter)).pushToGame()
        }
    }

    override fun onButtonClick(b: NewButton) {
        super.onButtonClick(b)
        // Runs after the superclass has moved the cursor, so the description follows the new
        // selection.
        putDesc(cursor)
    }

    override fun show() {
        super.show()
        bottomWindow.draw()
    }

    companion object {
        @Throws(Throwable::class)
        internal fun gets(items: List<Int>): ArrayList<String> {
            return items.map { Gmud.wp[it] }.map {
                if (it.yuanbao > 0) {
                    it.name
                } else {
                    throw IllegalArgumentException("非出售物品！")
                }
            }.run {
                ArrayList(this)
            }
        }
    }
}
