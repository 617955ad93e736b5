/*
 * Adds the fixed offset t, set at construction, to every input.
 */
package cyridex.gmud.exv2.expand2.ktscript

internal class Skill86Plus1(val t: Int):(Int) -> Int{
        override fun invoke(i: Int): Int {
            return i+t
        }
    }
