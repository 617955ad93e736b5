/*
 * Adds the integer stored under "value" in buff's tag, or 0 when absent, to value.
 */
package cyridex.gmud.exv2.battle.proc

import cyridex.gmud.exv2.battle.Buff

internal class AttackStatusDoNeigongBaofa5(private val buff: Buff) : Function1<@ParameterName(name = "value") Int, Int> {
	override operator fun invoke(value: Int): Int = value + buff.tag.getInt("value", 0)
}
