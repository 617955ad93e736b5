/*
 * Adds t2's element to the input; it is read when invoked, not when constructed.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref

internal class Script73AddSecond(private val t2: Ref.IntRef) : (Int) -> Int {
    override fun invoke(p1: Int): Int {
        return p1 + t2.element
    }
}
