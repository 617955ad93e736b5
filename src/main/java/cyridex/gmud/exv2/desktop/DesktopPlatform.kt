package cyridex.gmud.exv2.desktop

import com.badlogic.gdx.Gdx
import kotlinx.coroutines.launch
import ktx.async.KtxAsync
import cyridex.gmud.exv2.Platform
import cyridex.gmud.exv2.adapter.Network
import cyridex.gmud.exv2.data.getTextInputAsync
import cyridex.gmud.exv2.data.pathJoin
import cyridex.gmud.exv2.data.pushNotification

/**
 * The desktop host. The three server hosts are settings: the system properties gmud.tServerHost,
 * gmud.kServerHost and gmud.centerHost, so that a run points them at a server on this machine.
 */
open class DesktopPlatform : Platform() {
    override val tServerHost: String = System.getProperty("gmud.tServerHost") ?: super.tServerHost
    override val kServerHost: String = System.getProperty("gmud.kServerHost") ?: super.kServerHost
    override val centerHost: String = System.getProperty("gmud.centerHost") ?: super.centerHost

    /**
     * The login page (centerHost/?nonce=…) has no browser here: the name and password are asked in
     * the game, posted to the centre's sign-in, and the session it answers goes to
     * Network.confirmLogin. Every other page opens in the system browser.
     */
    override fun showWeb(url: String) {
        if (!url.startsWith("$centerHost/?")) {
            // a wrapped Base64 part (RecordMenuScreen) carries line breaks no address may hold
            Gdx.net.openURI(url.filterNot { it == '\n' || it == '\r' })
            return
        }
        KtxAsync.launch {
            val name = getTextInputAsync("登录社区", "", "用户名") ?: return@launch
            val password = getTextInputAsync("登录社区", "", "密码") ?: return@launch
            val query = url.substringAfter('?').split('&').filter { it.contains('=') }
                .associate { it.substringBefore('=') to it.substringAfter('=') }
            Network.postLocked("正在登录……", pathJoin(centerHost, "signin"), query + mapOf("username" to name, "password" to password)) { err, _, data ->
                Gdx.app.postRunnable {
                    if (err != null) {
                        pushNotification(err)
                    } else {
                        Network.confirmLogin(data.getString("userid"), data.getString("token"))
                        pushNotification("登录成功！")
                    }
                }
            }
        }
    }

    /**
     * Sends the order to the billing service named in the order's data and shows its answer; the
     * game credits nothing itself.
     */
    override fun pay(subject: String, body: String, amount: Int, orderId: String,
                     yuanbao: Int, channel: String, data: Map<String, String>) {
        val billingUrl = data["billingUrl"]
        if (billingUrl == null) {
            pushNotification("无法连接支付服务")
            return
        }
        Network.postLocked("正在支付……", billingUrl, data + mapOf("orderId" to orderId, "amount" to amount.toString(), "subject" to subject)) { err, _, result ->
            Gdx.app.postRunnable { pushNotification(err ?: result.optString("msg", "支付结果未知")) }
        }
    }
}
