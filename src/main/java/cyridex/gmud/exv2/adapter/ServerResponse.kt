/*
 * A serializable server reply with error text, numeric code and string data, all defaulted.
 */
package cyridex.gmud.exv2.adapter

import java.io.Serializable

data class ServerResponse(val err: String? = null, val code: Int = 0, val data: String? = null): Serializable
