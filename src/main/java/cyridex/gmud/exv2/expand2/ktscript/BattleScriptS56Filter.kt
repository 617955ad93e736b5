/*
 * Adds a flat 250 to an attribute value, and buff 56 registers it for attribute 1.
 */
package cyridex.gmud.exv2.expand2.ktscript

internal object BattleScriptS56Filter : (Int) -> Int {
  override fun invoke(p1: Int): Int = p1 + 250
}
