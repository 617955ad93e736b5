/*
 * Its `enabled` flag is true only while the main character holds item 433.
 */
package cyridex.gmud.exv2.expand

import cyridex.gmud.exv2.Gmud

object ShenNongDing {
    const val ID_SHENNONGDING = 433

    val enabled: Boolean
        get() {
            return Gmud.mc.have(ID_SHENNONGDING)
        }
}
