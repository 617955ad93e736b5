/*
 * Returns value plus the fixed baofaLvl, so level 3 turns 100 into 103.
 */
package cyridex.gmud.exv2.battle.proc

internal class AttackStatusDoNeigongBaofa1(private val baofaLvl: Int) : Function1<@ParameterName(name = "value") Int, Int> {
	override operator fun invoke(value: Int) = value + baofaLvl
}
