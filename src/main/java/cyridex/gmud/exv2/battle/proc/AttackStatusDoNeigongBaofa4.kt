/*
 * Purges the enemy at low priority, adds the returned count to its skipNextTurn and logs that
 * count.
 */
package cyridex.gmud.exv2.battle.proc

import cyridex.gmud.exv2.battle.BattleLog
import cyridex.gmud.exv2.battle.PurgePriority
import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.data.purge

internal class AttackStatusDoNeigongBaofa4(private val enemy: Npc) : Function0<Unit> {
	override operator fun invoke() {
		val turn = enemy.purge(1, PurgePriority.LOW)
		
		// battleData must be non-null or !! throws; += stacks onto turns already pending.
		enemy.battleData!!.skipNextTurn += turn
		
		BattleLog.appendLog("冰火玄功使敌人定身了" + turn + " 回合")
	}
}
