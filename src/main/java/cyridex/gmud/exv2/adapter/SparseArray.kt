package cyridex.gmud.exv2.adapter

/**
 * Int to object map with sorted keys and binary search, as on Android. Iterating yields the
 * values in key order.
 */
class SparseArray<E> @JvmOverloads constructor(initialCapacity: Int = 10) : Iterable<E> {
    private var mKeys = IntArray(initialCapacity)
    private var mValues = arrayOfNulls<Any>(initialCapacity)
    private var mSize = 0

    operator fun get(key: Int): E? = get(key, null)

    @Suppress("UNCHECKED_CAST")
    fun get(key: Int, valueIfKeyNotFound: E?): E? {
        val i = SparseIntArray.binarySearch(mKeys, mSize, key)
        return if (i < 0) valueIfKeyNotFound else mValues[i] as E?
    }

    fun put(key: Int, value: E) {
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

    fun delete(key: Int) {
        val i = SparseIntArray.binarySearch(mKeys, mSize, key)
        if (i >= 0) removeAt(i)
    }

    fun remove(key: Int) = delete(key)

    private fun removeAt(index: Int) {
        System.arraycopy(mKeys, index + 1, mKeys, index, mSize - (index + 1))
        System.arraycopy(mValues, index + 1, mValues, index, mSize - (index + 1))
        mSize--
        mValues[mSize] = null
    }

    fun size(): Int = mSize

    fun keyAt(index: Int): Int = mKeys[index]

    @Suppress("UNCHECKED_CAST")
    fun valueAt(index: Int): E = mValues[index] as E

    /** Index of the first entry holding this very object (===), or -1. */
    fun indexOfValue(value: E): Int {
        for (i in 0 until mSize) {
            if (mValues[i] === value) return i
        }
        return -1
    }

    fun clear() {
        mValues.fill(null, 0, mSize)
        mSize = 0
    }

    override fun iterator(): Iterator<E> = object : Iterator<E> {
        private var index = 0
        override fun hasNext() = index < mSize
        override fun next(): E = if (index < mSize) valueAt(index++) else throw NoSuchElementException()
    }
}
