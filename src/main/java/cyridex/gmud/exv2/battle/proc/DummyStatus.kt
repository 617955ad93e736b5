package cyridex.gmud.exv2.battle.proc

import cyridex.gmud.exv2.battle.BattleScreen

/**
 * A stage that does nothing, queued where a turn must hold a place in the stack without acting.
 */
class DummyStatus : Status(BattleScreen.p1(), BattleScreen.p2()) {
    override fun execute() {
    }
}
