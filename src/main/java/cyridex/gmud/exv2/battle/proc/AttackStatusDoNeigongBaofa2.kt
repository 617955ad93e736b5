/*
 * Attaches high-priority buff 1111 to battler, raising attribute 4 by a tenth of battler's sp,
 * truncated.
 */
package cyridex.gmud.exv2.battle.proc

import cyridex.gmud.exv2.battle.Buff
import cyridex.gmud.exv2.battle.BuffPriority
import cyridex.gmud.exv2.data.Npc

internal class AttackStatusDoNeigongBaofa2(private val battler: Npc, private val baofaLvl: Int) :
	Function0<Unit> {
	override operator fun invoke() {
		Buff.buff(1111, 1, "龙象般若功·龙之祝福", BuffPriority.HIGH)
			.onGetAttr(4) { value: Int -> value + (battler.sp * 0.1.toDouble()).toInt() }
			.setTo(battler, 2 + baofaLvl * 2)
	}
}
