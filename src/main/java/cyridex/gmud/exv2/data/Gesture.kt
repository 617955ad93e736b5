/*
 * Serializable gesture record: its values are public to read, but only c can be changed from
 * outside, and levelLimit exposes the private llimit.
 */
package cyridex.gmud.exv2.data

import java.io.Serializable

class Gesture : Serializable {
    var c: String = ""
    var force1: Int = 0
        private set
    var force2: Int = 0
        private set
    var dmg_type: Int = 0
        private set
    var dmgfix: Int = 0
        private set
    val levelLimit: Int
        get() = llimit
    private var llimit: Int = 0
}
