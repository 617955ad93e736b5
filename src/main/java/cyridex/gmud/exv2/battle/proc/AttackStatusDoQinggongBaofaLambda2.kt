/*
 * Gives battler low-priority buff 1023 whose attribute 13 lookups pass through
 * AttackStatusDoQinggongBaofaAttr13, gaining 8, and passes 10 to setTo.
 */
package cyridex.gmud.exv2.battle.proc

import cyridex.gmud.exv2.battle.Buff
import cyridex.gmud.exv2.battle.BuffPriority
import cyridex.gmud.exv2.data.Npc

class AttackStatusDoQinggongBaofaLambda2(private val HU: String, private val battler: Npc, private val enemy: Npc, private val LU: String, private val YUAN: String, private val XIONG: String, private val HE: String) :
	Function0<Unit> {
	override operator fun invoke() {
		Buff.buff(1023, 1, "五禽戏·猿之祝福", BuffPriority.LOW)
			.onGetAttr(13, AttackStatusDoQinggongBaofaAttr13)
			.setTo(battler, 10)
	}
}
