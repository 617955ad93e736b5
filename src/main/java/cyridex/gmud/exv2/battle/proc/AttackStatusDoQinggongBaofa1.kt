/*
 * Subtracts 50 per baofaLvl with no floor; level 2 turns 300 into 200.
 */
package cyridex.gmud.exv2.battle.proc

internal class AttackStatusDoQinggongBaofa1(private val baofaLvl: Int) : Function1<@ParameterName(name = "value") Int, Int> {
	override operator fun invoke(value: Int) = value - baofaLvl * 50
}
