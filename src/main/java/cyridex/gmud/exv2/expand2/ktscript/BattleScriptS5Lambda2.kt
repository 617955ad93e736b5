/*
 * Returns the input plus 15, e.g. 30 becomes 45.
 */
package cyridex.gmud.exv2.expand2.ktscript

internal object BattleScriptS5Lambda2 : Function1<Int, Int> {
  override fun invoke(i: Int): Int {
    return i + 15
  }
}
