/*
 * Stores integer and boolean settings in the libGDX preferences store named "GmudIIPrefs",
 * exposing each as a delegated property. Each IntPref or BoolPref registers itself in settingsMap
 * under its key when constructed, so getPref can later find it by key and adjust it through the
 * shared WithIntValue interface. A stored value is read lazily on first access; every write keeps
 * the new value in memory and flushes it to the store at once.
 */
package cyridex.gmud.exv2

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Preferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

object Settings {
    val prefs: Preferences = Gdx.app.getPreferences("GmudIIPrefs")

    private val settingsMap = mutableMapOf<String, WithIntValue>()
    /**
     * Throws IllegalStateException for any key whose delegate has not been constructed yet.
     */
    fun getPref(key: String): WithIntValue =
        settingsMap[key] ?: error("mp")

    interface WithIntValue {
        fun getInt(): Int
        fun setInt(value: Int)
        // Clamped step: with value 3, incr(3) still sets 3, and the write and flush happen anyway.
        fun incr(max: Int) {
            setInt((getInt() + 1).coerceAtMost(max))
        }
        fun decr(min: Int = 0) {
            setInt((getInt() - 1).coerceAtLeast(min))
        }
    }

    class IntPref(val key: String, defaultValue: Int = 0): ReadWriteProperty<Any?, Int>, WithIntValue {
        init {
            settingsMap[key] = this
        }
        private var overridedValue: Int? = null
        /**
         * Read from the store only once; after a set, overridedValue takes precedence, so this
         * cached read is never refreshed.
         */
        val value by lazy { prefs.getInteger(key, defaultValue) }
        override fun getValue(thisRef: Any?, property: KProperty<*>): Int = getInt()
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) = setInt(value)
        override fun getInt() = overridedValue ?: value
        override fun setInt(value: Int) {
            overridedValue = value
            prefs.putInteger(key, value).flush()
        }
    }

    var tilesetSkin by IntPref("图块", 3)
    var bgmLevel by IntPref("背景音乐等级")
    var buttonColor by IntPref("按键颜色")
    var resolutionLevel by IntPref("地图分辨率", 1)
    var preferNewBattle by IntPref("preferNewBattle")

    class BoolPref(val key: String, defaultValue: Boolean = false): ReadWriteProperty<Any?, Boolean>, WithIntValue {
        init {
            settingsMap[key] = this
        }
        private var overridedValue: Boolean? = null
        val value by lazy { prefs.getBoolean(key, defaultValue) }
        override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean = overridedValue ?: value
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) = setBool(value)
        private fun setBool(value: Boolean) {
            overridedValue = value
            prefs.putBoolean(key, value).flush()
        }
        // Lets boolean settings be stepped like integers: true maps to 1 and false to 0.
        override fun getInt() = if (overridedValue ?: value) 1 else 0
        // Any positive value means true; zero and negatives mean false, so decr() from 1 gives
        // false.
        override fun setInt(value: Int) = setBool(value > 0)
    }

    var classickeymap by BoolPref("标准键位", true)
    var menubutton by BoolPref("显示菜单键")
    var backkeyquit by BoolPref("返回键退出", true)
    var uninterruptible by BoolPref("不间断学习")
    var soundEnabled by BoolPref("声音开关", true)
    var specialFaceDesc by BoolPref("特殊外貌描述")
    var autoHideButton by BoolPref("自动隐藏按键", true)
    var updateonlyonwifi by BoolPref("只在wifi下更新")
    var autoAddFlyPoint by BoolPref("自动添加轻功点")
    var menuKeyForFly by BoolPref("菜单键使用轻功")
    var skipRtabAnim by BoolPref("skipRtabAnim")
    var battleSpeed by IntPref("battleSpeed")
    /**
     * Default depends on the platform's spMode being 0; it only applies when no stored value
     * exists.
     */
    var mpUnlocked by BoolPref("MPU", Platform.instance.spMode == 0)
    var wideScreenPadding by IntPref("wideScreenPadding")

    /**
     * A nested object is initialized on first access, so these keys are absent from getPref until
     * it is touched.
     */
    object NotSettings {
        // not really settings
        var maxSyuume by IntPref("maxSyuume")
        var savedataVersion by IntPref("SaveFileVersion", 7)
    }
}
