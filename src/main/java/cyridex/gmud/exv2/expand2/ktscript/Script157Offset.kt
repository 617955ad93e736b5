/*
 * Adds the fixed offset t to its input. For example, with t = 3, an input of 4 gives 7.
 */
package cyridex.gmud.exv2.expand2.ktscript

internal class Script157Offset(private val t: Int) : (Int) -> Int {
    override fun invoke(x: Int) = x + t

}
