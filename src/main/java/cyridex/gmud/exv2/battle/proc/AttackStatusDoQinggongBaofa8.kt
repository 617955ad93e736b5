/*
 * Increments value by exactly one, independent of any level or buff.
 */
package cyridex.gmud.exv2.battle.proc

internal object AttackStatusDoQinggongBaofa8 : Function1<@ParameterName(name = "value") Int, Int> {
	override operator fun invoke(value: Int) = value + 1
}
