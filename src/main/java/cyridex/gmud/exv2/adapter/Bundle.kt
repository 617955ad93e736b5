package cyridex.gmud.exv2.adapter

/**
 * String-keyed values, as on Android: a getter returns the default when the key is missing or
 * holds a value of another type.
 */
class Bundle() : Cloneable {
    private var mMap = HashMap<String, Any?>()

    fun putInt(key: String, value: Int) {
        mMap[key] = value
    }

    @JvmOverloads
    fun getInt(key: String, defaultValue: Int = 0): Int = mMap[key] as? Int ?: defaultValue

    fun putDouble(key: String, value: Double) {
        mMap[key] = value
    }

    @JvmOverloads
    fun getDouble(key: String, defaultValue: Double = 0.0): Double = mMap[key] as? Double ?: defaultValue

    fun putString(key: String, value: String?) {
        mMap[key] = value
    }

    fun getString(key: String): String? = mMap[key] as? String

    fun getString(key: String, defaultValue: String): String = mMap[key] as? String ?: defaultValue

    /** A shallow copy: the new bundle has its own map holding the same values. */
    public override fun clone(): Bundle = Bundle().also { it.mMap = HashMap(mMap) }
}
