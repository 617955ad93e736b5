/*
 * Attaches high-priority buff 1111 to battler, raising attribute 5 by three percent of battler's
 * fp, truncated.
 */
package cyridex.gmud.exv2.battle.proc

import cyridex.gmud.exv2.battle.Buff
import cyridex.gmud.exv2.battle.BuffPriority
import cyridex.gmud.exv2.data.Npc

internal class AttackStatusDoNeigongBaofa3(private val battler: Npc, private val baofaLvl: Int) :
	Function0<Unit> {
	override operator fun invoke() {
		Buff.buff(1111, 1, "龙象般若功·象之祝福", BuffPriority.HIGH)
			.onGetAttr(5) { value: Int -> value + (battler.fp * 0.03.toDouble()).toInt() }
			.setTo(battler, 3 + baofaLvl * 2)
	}
}
