package cyridex.gmud.exv2.adapter

/**
 * Int to int map with keys kept sorted in mKeys[0 until mSize] and found by binary search, as on
 * Android. A missing key reads as 0, or as the given default.
 */
class SparseIntArray @JvmOverloads constructor(initialCapacity: Int = 10) {
    private var mKeys = IntArray(initialCapacity)
    private var mValues = IntArray(initialCapacity)
    private var mSize = 0

    operator fun get(key: Int): Int = get(key, 0)

    operator fun get(key: Int, valueIfKeyNotFound: Int): Int {
        val i = binarySearch(mKeys, mSize, key)
        return if (i < 0) valueIfKeyNotFound else mValues[i]
    }

    fun put(key: Int, value: Int) {
        var i = binarySearch(mKeys, mSize, key)
        if (i >= 0) {
            mValues[i] = value
        } else {
            i = i.inv()
            mKeys = insert(mKeys, mSize, i, key)
            mValues = insert(mValues, mSize, i, value)
            mSize++
        }
    }

    fun delete(key: Int) {
        val i = binarySearch(mKeys, mSize, key)
        if (i >= 0) {
            System.arraycopy(mKeys, i + 1, mKeys, i, mSize - (i + 1))
            System.arraycopy(mValues, i + 1, mValues, i, mSize - (i + 1))
            mSize--
        }
    }

    fun size(): Int = mSize

    fun keyAt(index: Int): Int = mKeys[index]

    fun valueAt(index: Int): Int = mValues[index]

    fun clear() {
        mSize = 0
    }

    /** The keys in ascending order, or null when empty. */
    fun copyKeys(): IntArray? = if (mSize == 0) null else mKeys.copyOf(mSize)

    companion object {
        internal fun binarySearch(array: IntArray, size: Int, value: Int): Int {
            var lo = 0
            var hi = size - 1
            while (lo <= hi) {
                val mid = (lo + hi).ushr(1)
                val midVal = array[mid]
                when {
                    midVal < value -> lo = mid + 1
                    midVal > value -> hi = mid - 1
                    else -> return mid
                }
            }
            return lo.inv()
        }

        internal fun insert(array: IntArray, currentSize: Int, index: Int, element: Int): IntArray {
            if (currentSize + 1 <= array.size) {
                System.arraycopy(array, index, array, index + 1, currentSize - index)
                array[index] = element
                return array
            }
            val newArray = IntArray(growSize(currentSize))
            System.arraycopy(array, 0, newArray, 0, index)
            newArray[index] = element
            System.arraycopy(array, index, newArray, index + 1, array.size - index)
            return newArray
        }

        internal fun growSize(currentSize: Int) = if (currentSize <= 4) 8 else currentSize * 2
    }
}
