package cyridex.gmud.exv2.adapter

/**
 * Int to boolean map with sorted keys and binary search, as on Android. A missing key reads as
 * false, or as the given default.
 */
class SparseBooleanArray @JvmOverloads constructor(initialCapacity: Int = 10) {
    private var mKeys = IntArray(initialCapacity)
    private var mValues = BooleanArray(initialCapacity)
    private var mSize = 0

    operator fun get(key: Int): Boolean = get(key, false)

    operator fun get(key: Int, valueIfKeyNotFound: Boolean): Boolean {
        val i = SparseIntArray.binarySearch(mKeys, mSize, key)
        return if (i < 0) valueIfKeyNotFound else mValues[i]
    }

    fun put(key: Int, value: Boolean) {
        var i = SparseIntArray.binarySearch(mKeys, mSize, key)
        if (i >= 0) {
            mValues[i] = value
        } else {
            i = i.inv()
            mKeys = SparseIntArray.insert(mKeys, mSize, i, key)
            if (mSize + 1 > mValues.size) {
                mValues = mValues.copyOf(SparseIntArray.growSize(mSize))
            }
            System.arraycopy(mValues, i, mValues, i + 1, mSize - i)
            mValues[i] = value
            mSize++
        }
    }

    fun size(): Int = mSize

    fun keyAt(index: Int): Int = mKeys[index]

    fun valueAt(index: Int): Boolean = mValues[index]
}
