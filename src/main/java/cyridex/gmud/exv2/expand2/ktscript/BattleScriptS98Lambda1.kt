/*
 * Adds the captured offset to its argument: offset 3 maps 4 to 7.
 */
package cyridex.gmud.exv2.expand2.ktscript

internal class BattleScriptS98Lambda1(private val offset: Int) : (Int) -> Int {
    override operator fun invoke(it: Int): Int = it + offset
}
