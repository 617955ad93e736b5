/*
 * Subtracts 25 from its input; Skill89Hit uses it for attribute 3.
 */
package cyridex.gmud.exv2.expand2.ktscript

internal object Skill89Minus25Four: (Int) -> Int {
        override fun invoke(p1: Int) = p1-25
    }
