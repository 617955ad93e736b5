/*
 * Battle modes that decide which sides get refreshed, answered per mode by refreshLeft and
 * refreshRight.
 */
package cyridex.gmud.exv2.battle.netbattle

enum class BattleType {
    /**
     * 本地战斗。
     */
    Local,

    /**
     * 完整刷新一波的战斗。
     */
    RefreshAll,

    /**
     * 只刷新左侧。
     */
    RefreshLeft,

    /**
     * 只刷新右侧。
     */
    RefreshRight,
    ;

    /**
     * True only for RefreshAll and RefreshLeft, so Local gives false here.
     */
    fun refreshLeft() = this == RefreshAll || this == RefreshLeft

    /**
     * True for every mode except RefreshLeft, so Local also counts as refreshing the right side.
     */
    fun refreshRight() = this != RefreshLeft
}
