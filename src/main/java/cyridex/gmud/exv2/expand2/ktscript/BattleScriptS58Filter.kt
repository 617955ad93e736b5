/*
 * Adds a flat 250 to the given attribute value.
 */
package cyridex.gmud.exv2.expand2.ktscript

internal object BattleScriptS58Filter : (Int) -> Int {
  override fun invoke(p1: Int): Int = p1 + 250
}
