/*
 * Declares the mail endpoints. getMails lists Mail entries, and claimMail takes one mailId from
 * that list and returns its attachments. claimAllMail needs no id and returns its attachments in
 * the same result shape.
 */
package cyridex.gmud.exv2.expand2.ktapi.api

import java.io.Serializable
import cyridex.gmud.exv2.expand2.ktapi.KtApi
import cyridex.gmud.exv2.expand2.ktapi.KtApiBase
import cyridex.gmud.exv2.expand2.ktapi.model.Mail
import cyridex.gmud.exv2.expand2.ktapi.model.MailAttachments

/**
 * 邮件接口
 */
object MailApi {
    class GetMailsResultDto(val list: ArrayList<Mail>) : Serializable

    /**
     * 获取邮件列表
     */
    val getMails = KtApi("/mail/list", KtApiBase.BaseParamDto::class, GetMailsResultDto::class)

    class ClaimMailParamDto(val mailId: Int) : KtApiBase.BaseParamDto()
    class ClaimMailResultDto(val attachments: MailAttachments) : Serializable

    /**
     * 领取邮件
     */
    val claimMail = KtApi("/mail/claim", ClaimMailParamDto::class, ClaimMailResultDto::class)

    /**
     * 一键领取
     */
    val claimAllMail = KtApi("/mail/claimAll", KtApiBase.BaseParamDto::class, ClaimMailResultDto::class)
}
