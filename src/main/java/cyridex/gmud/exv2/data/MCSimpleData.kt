/*
 * Holds a character's name, sex and fashion, with fashion kept in a private backing field.
 */
package cyridex.gmud.exv2.data

class MCSimpleData {
    var name: String = "姓名缺失"
    var sex: Int = 0
    private var _fashion = -1
    var fashion: Int
        get() = _fashion
        set(value) {
            _fashion = value
        }
}
