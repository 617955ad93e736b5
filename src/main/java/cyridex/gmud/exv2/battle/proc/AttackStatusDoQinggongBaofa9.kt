/*
 * Adds a flat 25 to value, the same result as AttackStatusDoQinggongBaofa10.
 */
package cyridex.gmud.exv2.battle.proc

internal object AttackStatusDoQinggongBaofa9 : Function1<@ParameterName(name = "value") Int, Int> {
	override operator fun invoke(value: Int) = value + 25
}
