/*
 * Shows a menu of recharge packages read from a JSON array, and on selection opens a second menu
 * of payment options for that package. Each label divides the package's money by 100 and
 * truncates, so money 600 with yuanbao 60 reads 充6元，获得60元宝. Choosing WeChat first posts an order
 * request carrying the package id, then passes the returned order id and data to the platform's
 * pay call. An optional extra item opens the package's card-purchase link in a browser.
 */
package cyridex.gmud.exv2.community

import com.badlogic.gdx.Gdx
import kotlinx.coroutines.launch
import ktx.async.KtxAsync
import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.adapter.GmudApi
import cyridex.gmud.exv2.adapter.Network
import cyridex.gmud.exv2.data.toMap
import cyridex.gmud.exv2.expand.GeneralMenuScreen
import org.json.JSONArray

class NewChargeScreen(
    val list: JSONArray,
    private val session: GmudSession,
    val buyCardMsg: String? = null, //道具卡购买的提示：如果非null且非空则显示道具卡购买继续选项。
) : GeneralMenuScreen(
    (0 until list.length())
        .map { list.optJSONObject(it) }
        .map {
            // A package without money reads as 0 here and is labelled 充0元.
            val money = it.optInt("money").toDouble()
            "充${(money * 0.01).toInt()}元，获得${it.optInt("yuanbao")}元宝（${it.optString("message")}）"
        },
    "请选择充值金额"
) {
    override fun onCancel() {
        removeFromGame()
    }

    override fun onClick(index: Int) {
        val charge = list.optJSONObject(index)
        GeneralMenuScreen.build("请选择支付方式") {
            // The WeChat item is added only when the platform's spMode is 0, so the menu may hold
            // only the card item, or no items.
            if (Game.instance.platform.spMode == 0) {
                item("微信支付") {
                    KtxAsync.launch {
                        val r = cyridex.gmud.exv2.adapter.Network.postLockedAsync(
                            "正在生成订单……",
                            GmudApi.createCharge1,
                            Network.initParams(session) + mapOf(
                                "item" to charge.optString("id"),
                                "channel" to "wechat"
                            )
                        )
                        // When the request yields null, no payment is started.
                        if (r != null) {
                            // Amounts are in hundredths: money 600 gives the title 充值6元 and is
                            // passed to pay unchanged as 600.
                            var money = charge.optInt("money", 99900)
                            var yuanbao = charge.optInt("yuanbao", 0)
                            Game.instance.platform.pay(
                                "充值" + (money / 100) + "元",
                                "充值" + yuanbao + "元宝（" + charge.optString("message") + "）",
                                money,
                                r.getJSONObject("order").optInt("id").toString(),
                                yuanbao,
                                "wechat",
                                r.getJSONObject("data").toMap() as Map<String, String>
                            )
                        }
                    }
                }
            }
            // The card item needs both a non-blank URL on the package and a non-blank message on
            // the screen.
            val buyCardUrl = charge.optString("buyCardUrl", "")
            if (buyCardUrl.isNotBlank() && !buyCardMsg.isNullOrBlank()) {
                item(buyCardMsg) {
                    Gdx.net.openURI(charge.optString("buyCardUrl"))
                }
            }
        }.pushToGame()
    }
}
