/*
 * Subtracts t from its input; Skill88Hit uses it for attribute 4.
 */
package cyridex.gmud.exv2.expand2.ktscript

internal class Skill88Minus1(val t: Int):(Int) -> Int{
        override fun invoke(i: Int): Int {
            return i- t
        }
    }
