/*
 * Adds 10 to the input; it is the attribute-0 filter of buff 77.
 */
package cyridex.gmud.exv2.expand2.ktscript

internal object Script77Plus10 : (Int) -> Int {
    override fun invoke(p1: Int): Int {
        return p1 + 10
    }
}
