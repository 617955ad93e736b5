/*
 * Serializable base of battle commands; each subclass passes a fixed typeId that JSON
 * deserialization dispatches on.
 */
package cyridex.gmud.exv2.battle.injunctive

import java.io.Serializable

import cyridex.gmud.exv2.battle.BattleSession
import cyridex.gmud.exv2.data.Npc

abstract class BattleCommand(val typeId: Int) : Serializable {
    abstract fun execute(zdp: Npc, bdp: Npc, session: BattleSession)
}
