/*
 * Adds the captured offset t: with t=10, input 5 returns 15.
 */
package cyridex.gmud.exv2.expand2.ktscript

internal class BattleScriptS52Lambda1(private val t: Int) : Function1<Int, Int> {
  override fun invoke(i: Int): Int {
    return i + t
  }
}
