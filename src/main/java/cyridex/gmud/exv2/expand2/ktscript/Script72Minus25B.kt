/*
 * Maps an input to that value minus 25, for example 40 to 15.
 */
package cyridex.gmud.exv2.expand2.ktscript

internal object Script72Minus25B : (Int) -> Int {
    override fun invoke(p1: Int): Int {
        return p1 - 25
    }
}
