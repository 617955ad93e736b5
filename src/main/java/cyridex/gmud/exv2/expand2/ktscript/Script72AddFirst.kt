/*
 * Adds t1's current element to the input, reading t1 at each call.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref

internal class Script72AddFirst(private val t1: Ref.IntRef) : (Int) -> Int {
    override fun invoke(p1: Int): Int {
        return p1 + t1.element
    }
}
