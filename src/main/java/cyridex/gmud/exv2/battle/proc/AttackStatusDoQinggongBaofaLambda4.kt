/*
 * Adds a quarter of battler's attribute 10, truncated, to battler's fp through addFp with a label
 * string.
 */
package cyridex.gmud.exv2.battle.proc

import cyridex.gmud.exv2.data.Npc

class AttackStatusDoQinggongBaofaLambda4(private val HU: String, private val battler: Npc, private val enemy: Npc, private val LU: String, private val YUAN: String, private val XIONG: String, private val HE: String) :
	Function0<Unit> {
	override operator fun invoke() {
		// Truncation drops the fraction, so attribute 10 of 81 adds 20.
		battler.addFp((battler.getAttr(10) * 0.25).toInt(), "鹤的祝福")
	}
}
