@file:JvmName("BattleScriptKt")

package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.js.JsRoom

/**
 * Each call asks JsRoom.instance again.
 */
internal fun getRoom(): JsRoom = JsRoom.instance
