/*
 * Adds 15 per baofaLvl to value; level 2 adds 30.
 */
package cyridex.gmud.exv2.battle.proc

internal class AttackStatusDoQinggongBaofa3(private val baofaLvl: Int) : Function1<@ParameterName(name = "value") Int, Int> {
	override operator fun invoke(value: Int) = value + baofaLvl * 15
}
