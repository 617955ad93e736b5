package cyridex.gmud.exv2.expand2.ktscript

/**
 * Maps an input to that value plus 25, for example 0 to 25.
 */
internal object Script73Plus25B : (Int) -> Int {
    override fun invoke(p1: Int): Int {
        return p1 + 25
    }
}
