package cyridex.gmud.exv2.battle.proc.holder

import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.battle.BattleSession
import cyridex.gmud.exv2.blgframework.BasicScreen
import cyridex.gmud.exv2.blgframework.CScreen
import cyridex.gmud.exv2.data.Npc

/**
 * Sits under the battle screen. When BattleOverScreen pops itself, this screen is current again
 * and hands the result to onBattleResult() once. Each new result written to battle_stat makes it
 * due again; a holder that comes to the top with nothing due leaves the game.
 */
abstract class BattleHolder(val p1: Npc, var p2: Npc) : CScreen() {

    /**
     * BattleSession's result: 0 p1 won, 1 p2 won, 2 fled; -1 while no battle has ended.
     */
    var battle_stat = BattleSession.BATTLE_NOT_START
        set(value) {
            field = value
            due = true
        }

    private var due = true

    abstract fun onBattleResult()

    override fun update(deltaTime: Float) {
        if (due) {
            due = false
            onBattleResult()
        } else {
            removeFromGame()
        }
    }

    override fun present(deltaTime: Float) {
    }

    override fun dispose() {
    }

    override fun pause() {
    }

    override fun resume() {
    }

    companion object {
        val game: Game
            get() = BasicScreen.getGame()
    }
}
