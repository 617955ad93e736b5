package cyridex.gmud.exv2.data

import java.io.Serializable

class AttrModifier : Serializable {
    // Stored indices above 13 are shifted by 3 when read
    var attrIndex: Int = 0
        get() {
            return if (field > 13)
                field + 3
            else
                field
        }
        private set

    var addValue: Int = 0
        private set
    var addRate: Double = 0.0
        private set
}
