/*
 * Gives battler low-priority buff 1024 whose attribute 12 lookups pass through
 * AttackStatusDoQinggongBaofaAttr12, gaining 7, and passes 12 to setTo.
 */
package cyridex.gmud.exv2.battle.proc

import cyridex.gmud.exv2.battle.Buff
import cyridex.gmud.exv2.battle.BuffPriority
import cyridex.gmud.exv2.data.Npc

class AttackStatusDoQinggongBaofaLambda3(private val HU: String, private val battler: Npc, private val enemy: Npc, private val LU: String, private val YUAN: String, private val XIONG: String, private val HE: String) :
	Function0<Unit> {
	override operator fun invoke() {
		Buff.buff(1024, 1, "五禽戏·熊之祝福", BuffPriority.LOW)
			.onGetAttr(12, AttackStatusDoQinggongBaofaAttr12)
			.setTo(battler, 12)
	}
}
