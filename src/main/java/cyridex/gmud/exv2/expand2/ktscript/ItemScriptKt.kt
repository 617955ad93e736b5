@file:JvmName("ItemScriptKt")

package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.js.JsRoom

/**
 * Private to this file, and each call asks JsRoom.getInstance() again.
 */
private fun getRoom(): JsRoom = JsRoom.getInstance()
