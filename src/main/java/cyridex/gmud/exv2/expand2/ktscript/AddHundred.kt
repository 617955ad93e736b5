/*
 * Adds one hundred to an Int, as a one-argument function object.
 */
package cyridex.gmud.exv2.expand2.ktscript

class AddHundred : Function1<Int, Int> {
    override fun invoke(it: Int): Int = it + 100
}
