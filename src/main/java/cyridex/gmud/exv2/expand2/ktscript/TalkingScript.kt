package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.js.JsRoom

/**
 * Read on every access, so scripts always get the current JsRoom.instance.
 */
private val room get() = JsRoom.instance
