package cyridex.gmud.exv2.expand

/**
 * A columns x rows grid of ints stored row by row: cell (c, r) is data[r * columns + c].
 */
class Matrix(val columns: Int, val rows: Int) {
    val data = IntArray(columns * rows)

    operator fun get(c: Int, r: Int) = data[r * columns + c]

    operator fun set(c: Int, r: Int, v: Int) {
        data[r * columns + c] = v
    }

    fun fill(v: Int) = data.fill(v)

    /** Row r takes values[c] in each column c. */
    fun fillrow(r: Int, values: IntArray) {
        for (c in 0 until columns) this[c, r] = values[c]
    }

    /** Column c takes values[r] in each row r. */
    fun fillcolumn(c: Int, values: IntArray) {
        for (r in 0 until rows) this[c, r] = values[r]
    }

    fun clonefrom(other: Matrix) {
        other.data.copyInto(data)
    }

    override fun equals(other: Any?) =
        other is Matrix && other.columns == columns && other.data.contentEquals(data)

    override fun hashCode() = data.contentHashCode()
}
