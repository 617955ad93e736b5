/*
 * Maps every attribute value to zero, whatever the input.
 */
package cyridex.gmud.exv2.expand2.ktscript

internal object BattleScriptS57Filter : (Int) -> Int {
  override fun invoke(p1: Int): Int = 0 * p1
}
