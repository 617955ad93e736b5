/*
 * Raises the tag's "value" entry by 25 per call, starting from 0 when absent.
 */
package cyridex.gmud.exv2.battle.proc

import cyridex.gmud.exv2.battle.Buff

internal class AttackStatusDoNeigongBaofa6(private val buff: Buff) : Function0<Unit> {
	override operator fun invoke() {
		buff.tag.putInt("value", buff.tag.getInt("value", 0) + 25)
	}
}
