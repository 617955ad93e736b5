/*
 * Battle command whose typeId is Surrender's id 6, read from BattleCommandType so both stay in
 * step.
 */
package cyridex.gmud.exv2.battle.injunctive

import cyridex.gmud.exv2.battle.BattleSession
import cyridex.gmud.exv2.data.Npc

class SurrenderCommand() : BattleCommand(BattleCommandType.Surrender.id) {
    override fun execute(zdp: Npc, bdp: Npc, session: BattleSession) {
        TODO("Not yet implemented")
    }
}
