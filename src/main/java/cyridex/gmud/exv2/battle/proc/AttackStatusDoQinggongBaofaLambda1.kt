/*
 * Takes a fifth of battler's attribute 10, truncated, and passes that same amount to both cure and
 * rec.
 */
package cyridex.gmud.exv2.battle.proc

import cyridex.gmud.exv2.data.Npc

class AttackStatusDoQinggongBaofaLambda1(private val HU: String, private val battler: Npc, private val enemy: Npc, private val LU: String, private val YUAN: String, private val XIONG: String, private val HE: String) :
	Function0<Unit> {
	override operator fun invoke() {
		// The cast truncates toward zero, so attribute 10 of 57 yields 11.
		val value = (battler.getAttr(10) * 0.2).toInt()
		
		battler.cure(value)
		battler.rec(value)
	}
}
