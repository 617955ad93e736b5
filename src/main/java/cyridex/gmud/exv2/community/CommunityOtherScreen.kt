/*
 * Community menu whose five options act on the session passed in at construction: log in, log out,
 * open the mall, open the mailbox or open the user-center web page. Each option first checks
 * session.isEmpty and shows a notification instead when the state does not fit.
 */
package cyridex.gmud.exv2.community

import kotlinx.coroutines.launch
import ktx.async.KtxAsync
import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.Platform
import cyridex.gmud.exv2.adapter.Network
import cyridex.gmud.exv2.expand.GeneralMenuScreen
import cyridex.gmud.exv2.expand2.ktapi.KtApiBase
import cyridex.gmud.exv2.expand2.ktapi.api.MailApi
import cyridex.gmud.exv2.ui.NotificationScreen

class CommunityOtherScreen(val session: GmudSession) : GeneralMenuScreen(gets(), "请选择操作：") {

    override fun onCancel() {
        removeFromGame()
    }

    override fun onClick(index: Int) {
        when(index) {
            0 -> {
                if (!session.isEmpty) {
                    NotificationScreen("你已经登陆！").pushToGame()
                } else {
                    // Login leaves this menu at once, while logout closes it and then confirms
                    // with a notice.
                    Network.login()
                    removeFromGame()
                }
            }
            1 -> {
                if (session.isEmpty) {
                    NotificationScreen("你尚未登陆！").pushToGame()
                } else {
                    GmudSession.logout()
                    removeFromGame()
                    NotificationScreen("注销成功！").pushToGame()
                }
            }
            2 -> {
                //mall
                if (session.isEmpty) {
                    NotificationScreen("你尚未登陆！").pushToGame()
                } else {
                    MallScreen(session).pushToGame()
                }
            }
            3 -> {
                if (session.isEmpty) {
                    NotificationScreen("你尚未登陆！").pushToGame()
                } else {
                    // The mail request runs in a coroutine. If it yields null or a null list, no
                    // screen is shown at all, while an empty list shows a notice.
                    KtxAsync.launch {
                        MailApi.getMails.callLocked(KtApiBase.BaseParamDto(), "正在联网……")?.list?.let {
                            if (it.isNotEmpty()) {
                                MailboxScreen(it).pushToGame()
                            } else {
                                NotificationScreen("暂无内容！").pushToGame()
                            }
                        }
                    }
                }

            }
            4 -> {
                if (session.isEmpty) {
                    NotificationScreen("你尚未登陆！").pushToGame()
                } else {
                    // Opens the user-center page under the platform's centerHost through the
                    // platform's web view.
                    Game.instance.platform.showWeb("${Platform.instance.centerHost}/usercenter")
                }
            }
        }
    }
    companion object
    {
        private fun gets() : ArrayList<String> {
            return arrayListOf("登录社区", "注销社区", "商城", "邮箱（领取奖励）", "账号信息")
        }
    }
}
