/*
 * Battle command tagged with Attack's id 0, which BattleCommandAdapter maps back to this class.
 */
package cyridex.gmud.exv2.battle.injunctive

import cyridex.gmud.exv2.battle.BattleSession
import cyridex.gmud.exv2.data.Npc

class AttackCommand() : BattleCommand(BattleCommandType.Attack.id) {
    override fun execute(zdp: Npc, bdp: Npc, session: BattleSession) {
        TODO("Not yet implemented")
    }
}
