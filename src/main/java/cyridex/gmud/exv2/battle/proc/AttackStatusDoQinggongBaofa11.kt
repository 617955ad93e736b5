/*
 * Adds 5 per baofaLvl to value; level 4 adds 20.
 */
package cyridex.gmud.exv2.battle.proc

internal class AttackStatusDoQinggongBaofa11(private val baofaLvl: Int) : Function1<@ParameterName(name = "value") Int, Int> {
	override operator fun invoke(value: Int) = value + baofaLvl * 5
}
