/*
 * Function object that returns its argument plus the fixed offset t.
 */
package cyridex.gmud.exv2.expand2.ktscript

class AddOffset21(private val t:Int): (Int) -> Int {
    override fun invoke(p1: Int): Int {
        return p1 + t
    }
}
