/*
 * Adds a flat 25 to value, with no level involved.
 */
package cyridex.gmud.exv2.battle.proc

internal object AttackStatusDoQinggongBaofa10 : Function1<@ParameterName(name = "value") Int, Int> {
	override operator fun invoke(value: Int) = value + 25
}
