/*
 * Adds 10 per baofaLvl to value; level 3 adds 30.
 */
package cyridex.gmud.exv2.battle.proc

internal class AttackStatusDoQinggongBaofa12(private val baofaLvl: Int) : Function1<@ParameterName(name = "value") Int, Int> {
	override operator fun invoke(value: Int) = value + baofaLvl * 10
}
