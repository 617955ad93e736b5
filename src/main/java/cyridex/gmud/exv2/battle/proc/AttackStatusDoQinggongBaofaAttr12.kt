/*
 * Adds 7 to value; AttackStatusDoQinggongBaofaLambda3 passes it for attribute 12.
 */
package cyridex.gmud.exv2.battle.proc

internal object AttackStatusDoQinggongBaofaAttr12 : Function1<@ParameterName(name = "value") Int, Int> {
	override operator fun invoke(value: Int) = value + 7
}
