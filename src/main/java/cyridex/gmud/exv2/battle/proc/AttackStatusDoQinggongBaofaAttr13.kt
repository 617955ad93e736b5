/*
 * Adds 8 to value; AttackStatusDoQinggongBaofaLambda2 passes it for attribute 13.
 */
package cyridex.gmud.exv2.battle.proc

internal object AttackStatusDoQinggongBaofaAttr13 : Function1<@ParameterName(name = "value") Int, Int> {
	override operator fun invoke(value: Int) = value + 8
}
