/*
 * Returns the input plus 25, e.g. 100 becomes 125.
 */
package cyridex.gmud.exv2.expand2.ktscript

internal object BattleScriptS42Lambda1 : Function1<Int, Int> {
  override fun invoke(i: Int): Int {
    return i + 25
  }
}
