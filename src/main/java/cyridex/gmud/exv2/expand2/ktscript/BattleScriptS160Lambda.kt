/*
 * Returns its argument plus t.element, read at each call.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref

internal class BattleScriptS160Lambda(val t: Ref.IntRef) : (Int) -> Int {
  override fun invoke(p1: Int): Int {
    return p1 + t.element
  }
}
