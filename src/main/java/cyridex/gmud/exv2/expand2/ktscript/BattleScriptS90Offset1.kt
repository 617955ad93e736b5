/*
 * Adds the fixed amount t, set at construction, to each base value.
 */
package cyridex.gmud.exv2.expand2.ktscript

internal class BattleScriptS90Offset1(private val t: Int) : (Int) -> Int {

    override fun invoke(base: Int): Int {
        return base + t
    }
}
