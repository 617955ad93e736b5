package cyridex.gmud.exv2.adapter

import java.io.Serializable

/**
 * A mutable pair of ints: a position in design pixels or a tile cell.
 */
class Point(@JvmField var x: Int, @JvmField var y: Int) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
