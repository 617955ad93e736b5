/*
 * Returns 0 for a buff whose good is negative and that passes checkPriority against
 * WANLIU_PURGE_PRIORITY; others keep value.
 */
package cyridex.gmud.exv2.battle.proc

import cyridex.gmud.exv2.battle.Buff
import cyridex.gmud.exv2.battle.PurgePriority

internal class AttackStatusDoQinggongBaofa7(private val WANLIU_PURGE_PRIORITY: PurgePriority) :
	Function2<@ParameterName(name = "Buff") Buff, @ParameterName(name = "Int") Int, Int> {
	override operator fun invoke(buff: Buff, value: Int): Int =
		if ((buff.good < 0) && buff.checkPriority(WANLIU_PURGE_PRIORITY)) 0
		else value
}
