/*
 * Holds honour-point and yuanbao amounts, adds two bundles together field by field, and formats
 * them for display.
 */
package cyridex.gmud.exv2.expand2.ktapi.model

import java.io.Serializable

class MailAttachments(
    val honorPoint: Int = 0,
    val yuanbao: Int = 0
) : Serializable {
    fun combine(another: MailAttachments) =
        MailAttachments(
            honorPoint + another.honorPoint,
            yuanbao + another.yuanbao
        )
    /**
     * Only positive amounts are printed, so an empty bundle gives "[]". For example, yuanbao 5 and
     * honorPoint 0 gives "[元宝： 5 ]".
     */
    override fun toString(): String {
        val builder = StringBuilder("[")
        if (yuanbao > 0) builder.append("元宝： $yuanbao ")
        if (honorPoint > 0) builder.append("荣誉点： $honorPoint ")
        return builder.append("]").toString()
    }
}
