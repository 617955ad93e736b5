/*
 * The same reply shape, but data holds any Serializable type T.
 */
package cyridex.gmud.exv2.adapter

import java.io.Serializable

data class ServerResponseFST<T: Serializable>(val err: String? = null, val code: Int = 0, val data: T? = null): Serializable
