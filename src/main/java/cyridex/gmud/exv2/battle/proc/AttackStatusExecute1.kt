/*
 * Subtracts the fixed rune10 from value; rune10 of 5 turns 40 into 35.
 */
package cyridex.gmud.exv2.battle.proc

internal class AttackStatusExecute1(private val rune10: Int) : Function1<@ParameterName(name = "value") Int, Int> {
	override operator fun invoke(value: Int) = value - rune10
}
