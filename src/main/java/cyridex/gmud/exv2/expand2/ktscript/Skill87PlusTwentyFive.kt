/*
 * Adds 25 to its input; Skill87Hit filters attribute 19 with it.
 */
package cyridex.gmud.exv2.expand2.ktscript

internal object Skill87PlusTwentyFive: (Int) -> Int {
        override fun invoke(p1: Int) = p1+25
    }
