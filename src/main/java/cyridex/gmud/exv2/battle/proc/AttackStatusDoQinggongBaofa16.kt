/*
 * Four-argument callback that ignores every argument it receives and adds baofaLvl * 0.05 to the
 * captured battler's movement gauge.
 */
package cyridex.gmud.exv2.battle.proc

import cyridex.gmud.exv2.battle.Buff
import cyridex.gmud.exv2.data.Npc

internal class AttackStatusDoQinggongBaofa16(private val battler: Npc, private val baofaLvl: Int) :
	Function4<@ParameterName(name = "Buff") Buff, @ParameterName(name = "Int") Int, @ParameterName(name = "Npc") Npc, @ParameterName(name = "Boolean") Boolean, Unit> {
	override operator fun invoke(buff: Buff, p1: Int, npc: Npc, p3: Boolean) {
		// The gain scales linearly with level: baofaLvl 3 adds 0.15 per invocation.
		battler.addMovementGauge(baofaLvl * 0.05)
	}
}
