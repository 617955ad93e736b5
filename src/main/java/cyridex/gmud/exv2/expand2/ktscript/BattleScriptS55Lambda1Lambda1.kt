/*
 * Returns the input plus 250, e.g. 100 becomes 350.
 */
package cyridex.gmud.exv2.expand2.ktscript

internal object BattleScriptS55Lambda1Lambda1 : Function1<Int, Int> {
  override fun invoke(i: Int): Int {
    return i + 250
  }
}
