/*
 * Adds t3's current element to the input, reading t3 at each call.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref

internal class Script78AddThird(private val t3: Ref.IntRef) : (Int) -> Int {
    override fun invoke(p1: Int): Int {
        return p1 + t3.element
    }
}
