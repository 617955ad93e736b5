/*
 * Adds the captured Double t and truncates: 10 plus 2.7 gives 12.
 */
package cyridex.gmud.exv2.expand2.ktscript

internal class BattleScriptS5Lambda1(private val t: Double) : Function1<Int, Int> {
  override fun invoke(i: Int): Int {
    return (i + t).toInt()
  }
}
