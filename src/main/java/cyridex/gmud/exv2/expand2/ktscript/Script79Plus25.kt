/*
 * Maps an input to that value plus 25, for example 10 to 35.
 */
package cyridex.gmud.exv2.expand2.ktscript

internal object Script79Plus25 : (Int) -> Int {
    override fun invoke(p1: Int): Int {
        return p1 + 25
    }
}
