/*
 * Returns its input plus t, behaving the same as Skill86Plus1.
 */
package cyridex.gmud.exv2.expand2.ktscript

internal class Skill86Plus2(val t: Int):(Int) -> Int{
        override fun invoke(i: Int): Int {
            return i+t
        }
    }
