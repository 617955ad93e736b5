/*
 * Serializable item quality: a prefix, a cost multiplier, additive and multiplicative bonuses for
 * three attributes, a slot and a rarity, all privately settable.
 */
package cyridex.gmud.exv2.data

import java.io.Serializable

import cyridex.gmud.exv2.Gmud

class ItemQuality : Serializable {
    companion object {
        const val MAX_SLOT = 5
    }

    /**
     * Position in Gmud.qualities, found by indexOf and cached on first read; it stays -1 if the
     * object is not in the list at that time.
     */
    val id: Int by lazy {
        Gmud.qualities.indexOf(this)
    }

    var good: Int = 0
        private set
    var prefix: String = ""
        private set
    var costMulti: Double = 1.0
        private set
    var a3Add: Int = 0
        private set
    var a4Add: Int = 0
        private set
    var a5Add: Int = 0
        private set
    var a3Multi = 1.0
        private set
    var a4Multi = 1.0
        private set
    var a5Multi = 1.0
        private set
    val show: Boolean = true
    var slot = 0
        private set
    var rarity: Int = 100
        private set
}
