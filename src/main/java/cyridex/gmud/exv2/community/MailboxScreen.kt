/*
 * Lists mails under a leading "claim all" entry and claims either one mail or all of them in a
 * coroutine. The screen always closes afterwards, and a result appears only when the call returns
 * attachments.
 */
package cyridex.gmud.exv2.community

import kotlinx.coroutines.launch

import ktx.async.KtxAsync

import cyridex.gmud.exv2.expand.GeneralMenuScreen
import cyridex.gmud.exv2.expand2.ktapi.KtApiBase
import cyridex.gmud.exv2.expand2.ktapi.api.MailApi
import cyridex.gmud.exv2.expand2.ktapi.model.Mail
import cyridex.gmud.exv2.ui.TalkingScreen

class MailboxScreen(private val contents: List<Mail>) : GeneralMenuScreen(
    arrayListOf("全部领取") + contents.map { it.title }, "请选择领取："
) {
    override fun onCancel() {
        removeFromGame()
    }

    override fun onClick(index: Int) {
        KtxAsync.launch {
            // Index 0 is the "claim all" entry; mails start at index 1
            val mail = if (index != 0) contents[index - 1] else null
            val res = (if (mail != null) {
                MailApi.claimMail.callLocked(MailApi.ClaimMailParamDto(mail.id), "正在领取……")
            } else {
                MailApi.claimAllMail.callLocked(KtApiBase.BaseParamDto(), "正在领取……")
            })?.attachments ?: run {
                removeFromGame()
                return@launch
            }
            removeFromGame()
            // When claiming all, mail is null, so only the attachments are shown.
            TalkingScreen("领取成功： ${mail?.content ?: ""} $res").pushToGame()
        }
    }
}
