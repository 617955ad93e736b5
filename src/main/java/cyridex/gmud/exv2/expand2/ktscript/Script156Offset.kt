/*
 * Adds the fixed offset t to its input. For example, with t = 5, an input of 10 gives 15.
 */
package cyridex.gmud.exv2.expand2.ktscript

internal class Script156Offset(private val t: Int) : (Int) -> Int {
    override fun invoke(x: Int) = x + t

}
