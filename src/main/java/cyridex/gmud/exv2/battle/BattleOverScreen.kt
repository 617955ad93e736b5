package cyridex.gmud.exv2.battle

import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.SavingScreen
import cyridex.gmud.exv2.blgframework.CScreen

class BattleOverScreen : CScreen() {
    companion object {
        var tpflag = false
        var zdflag = true
        fun setZDFlag(flag: Boolean) {
            zdflag = flag
        }

        fun setTPFlag(flag: Boolean) {
            tpflag = flag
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

    override fun update(deltaTime: Float) {
        // 保存自动存档
        if (game.data.auto_save) {
            SavingScreen().save()
        }
        // 记录战斗结果
        val session = BattleScreen.session!!
        // While zdflag is set, the call only clears the flag and returns, so the screen stays on
        // the stack and keeps the session for the next call.
        if (zdflag) {
            zdflag = false
            return
        } else {
            BattleScreen.session = null
            BattleScreen.holder?.let {
                // tpflag forces result 2 and ignores the session status.
                if (tpflag) {
                    it.battle_stat = BattleSession.BATTLE_RUNAWAY
                } else {
                    it.battle_stat = session.status
                }
            }
            // Removes every unit of item 325, one at a time, until none remain.
            while (Gmud.mc.have(325)) {
                Gmud.mc.drop(325, 1)
            }
            game.popScreen()
            // Reset so the next battle again takes the early-return path first.
            zdflag = true
        }
    }
}
