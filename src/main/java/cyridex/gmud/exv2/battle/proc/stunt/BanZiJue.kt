package cyridex.gmud.exv2.battle.proc.stunt

import cyridex.gmud.exv2.battle.BattleScreen.Companion.bsp
import cyridex.gmud.exv2.battle.ViewScreen
import cyridex.gmud.exv2.battle.proc.Status
import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.data.addDz

/**
 * 绊字诀 (stunt 33): trips the lower body. The chance is (80 + agility difference) / 100, as for
 * 神龙束缚; a trip leaves the target stunned for two more turns.
 */
class BanZiJue(zdp: Npc, bdp: Npc) : Status(zdp, bdp) {
    override fun execute() {
        val c = (80.0 + zdp.getAttr(1) - bdp.getAttr(1)) / 100.0
        if (Math.random() < c) {
            bdp.addDz(2)
            ViewScreen(bsp(zdp, bdp, "\$n脚下被\$w一绊，站立不稳，一时手忙脚乱！")).pushToGame()
        } else {
            ViewScreen(bsp(zdp, bdp, "\$n双足一点，跃过了\$N的\$w。")).pushToGame()
        }
    }
}
