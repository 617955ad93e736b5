/*
 * Bundles an optional error message, an integer code and a JSON payload.
 */
package cyridex.gmud.exv2.adapter

import org.json.JSONObject

data class GmudResponse(val err: String?, val code: Int, val data: JSONObject)
