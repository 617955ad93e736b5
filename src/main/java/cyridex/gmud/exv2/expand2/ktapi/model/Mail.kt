/*
 * A serializable mail record whose attachment is a string. The no-argument constructor fills empty
 * strings and zeros, and id is settable.
 */
package cyridex.gmud.exv2.expand2.ktapi.model

import java.io.Serializable

class Mail(
    val title: String,
    val content: String,
    val reason: String,
    val sender: String,
    val sendee: Int,
    val attachment: String,
    val deliveryId: Int
) : Serializable {
    var id: Int = 0
    constructor(): this("", "", "", "", 0, "", 0)
}
