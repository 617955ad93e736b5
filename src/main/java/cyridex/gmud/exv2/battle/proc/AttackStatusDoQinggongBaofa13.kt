/*
 * Subtracts 10 per baofaLvl with no floor; level 3 turns 20 into -10.
 */
package cyridex.gmud.exv2.battle.proc

internal class AttackStatusDoQinggongBaofa13(private val baofaLvl: Int) : Function1<@ParameterName(name = "value") Int, Int> {
	override operator fun invoke(value: Int) = value - baofaLvl * 10
}
