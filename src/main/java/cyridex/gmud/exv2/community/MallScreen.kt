/*
 * Shows a menu of mall and account actions and runs the chosen one inside a coroutine on KtxAsync,
 * dispatching by the clicked index. Most actions make a locked API call and act only on a non-null
 * result, by pushing a TalkingScreen, a read-only menu or a purchase screen. The charge list
 * instead uses a callback-style Network.postLocked, whose failures go through the companion
 * exit(), which unlocks all locked screens before showing any message.
 */
package cyridex.gmud.exv2.community

import kotlinx.coroutines.launch
import ktx.async.KtxAsync
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.adapter.GmudApi
import cyridex.gmud.exv2.adapter.Network
import cyridex.gmud.exv2.data.Item
import cyridex.gmud.exv2.data.andReturn
import cyridex.gmud.exv2.data.getTextInputAsync
import cyridex.gmud.exv2.data.pushNotification
import cyridex.gmud.exv2.expand.GeneralMenuScreen
import cyridex.gmud.exv2.expand2.ktapi.KtApiBase
import cyridex.gmud.exv2.expand2.ktapi.api.AccountApi
import cyridex.gmud.exv2.expand2.ktapi.api.MallApi
import cyridex.gmud.exv2.ui.LockedScreen
import cyridex.gmud.exv2.ui.NotificationScreen
import cyridex.gmud.exv2.ui.TalkingScreen

class MallScreen(private val session: GmudSession) :
    GeneralMenuScreen(listOf("商品列表", "充值", "查询余额", "收支记录", "恢复绑定物品", "输入兑换码", "说明"), "请选择操作：") {
    override fun onCancel() {
        removeFromGame()
    }

    /**
     * Each click starts its own coroutine, so a second click can begin another request while the
     * first is pending.
     */
    override fun onClick(index: Int) {
        KtxAsync.launch {
            when (index) {
                0 -> getGoods()
                1 -> newCharge()
                2 -> {
                    AccountApi.queryAccountInfo.callLocked(KtApiBase.BaseParamDto())
                        ?.let {
                            TalkingScreen(it.message).pushToGame()
                        }
                }
                3 -> {
                    AccountApi.yuanbaoReceipts.callLocked(KtApiBase.BaseParamDto())
                        ?.let {
                            // The receipts menu only displays lines: its onClick ignores
                            // selection, and cancelling closes it.
                            object : GeneralMenuScreen(it.contents, it.title) {
                                override fun onCancel() {
                                    removeFromGame()
                                }

                                override fun onClick(index: Int) {
                                }
                            }.pushToGame()
                        }
                }
                4 -> {
                    AccountApi.recoverYuanbaoItems.callLocked(KtApiBase.BaseParamDto())
                        ?.let {
                            // Only codes not already held are given back, so repeating the action
                            // does not duplicate items; each given item gets the code from the
                            // pair's second value.
                            it.list.forEach { it ->
                                if (!Gmud.mc.have(it.first)) {
                                    val item = Item.generateItem(it.first, -1)
                                    item.code = it.second
                                    Gmud.mc.force_give(item)
                                }
                            }
                            TalkingScreen("操作成功！").pushToGame()
                        }
                }
                5 -> {
                    val code = getTextInputAsync("输入兑换码", "", "兑换码")
                    // A null or blank input cancels the redemption without any network call.
                    if (code.isNullOrBlank()) return@launch
                    val result = Network.postLockedAsync("正在处理", GmudApi.claimRedeemCode,
                        Network.initParams(session) + mapOf("code" to code)) ?: return@launch
                    val message = result.optString("msg", "兑换成功！") ?: return@launch
                    pushNotification(message)
                }
                6 -> {
                    TalkingScreen("如遇问题请加官方QQ群123456789获取帮助。").pushToGame()
                }
            }
        }.andReturn(Unit)
    }

    companion object {
        /**
         * Called from network callbacks to end a locked request; a null msg unlocks without
         * showing a notification.
         */
        internal fun exit(msg: String?) {
            LockedScreen.unlockAll()
            if (msg != null) {
                NotificationScreen(msg).pushToGame()
            }
        }
    }

    private fun newCharge() {
        Network.postLocked("正在获取充值列表……", GmudApi.newChargelist, Network.initParams(session), { message, _, data ->
            if (message != null) {
                exit(message)
            } else
                try {
                    // getJSONArray throws when "list" is missing; the catch below turns that into
                    // a generic error, whereas a missing buyCardMsg falls back to an empty string.
                    val list = data.getJSONArray("list")
                    val buyCardMsg = data.optString("buyCardMsg", "")
                    NewChargeScreen(list, session, buyCardMsg).pushToGame()
                } catch (e: Exception) {
                    e.printStackTrace()
                    exit("发生未知错误！")
                }
        })
    }

    private fun getGoods() = KtxAsync.launch {
        MallApi.getGoods.callLocked(
            KtApiBase.NothingDto(), "正在获取商品列表"
        )?.let { resp ->
            // keep only goods whose paid count equals their limit
            val onlyLimit = resp.list.filter {
                // The size check runs first so the index is in range; with a size of 5, an id of 5
                // fails the check and is dropped before Gmud.wp[5] is read.
                Gmud.wp.size > it.id && Gmud.wp[it.id].paid == it.limit
            }
            ConsumeScreen(
                onlyLimit, "请选择要购买的商品"
            ).pushToGame()
        }
    }
}
