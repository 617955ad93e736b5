package cyridex.gmud.exv2.battle.proc.stunt

import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.battle.BattleScreen.Companion.bsp
import cyridex.gmud.exv2.battle.ViewScreen
import cyridex.gmud.exv2.battle.proc.Status
import cyridex.gmud.exv2.battle.proc.expand.CommonDmgContext
import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.data.processBattleDamage

/**
 * The eagle of 飞鹰召唤 (buff 27), queued at the end of each of the target's rounds while the
 * owner keeps the buff. It strikes with a chance of (80 + agility difference) / 100, for skill
 * 104 plus up to as much again, a third of it to hp.
 */
class FeiYingZhaoHuan(owner: Npc, target: Npc) : Status(owner, target) {
    override fun execute() {
        val c = (80.0 + zdp.getAttr(1) - bdp.getAttr(1)) / 100.0
        if (Math.random() < c) {
            val lvl = zdp.getSkill(104)
            val dmg = lvl + Gmud.rand.nextInt(lvl + 1)
            val ctx = CommonDmgContext()
            processBattleDamage(zdp, bdp, dmg, dmg / 3, ctx, "飞鹰召唤")
            ViewScreen(bsp(zdp, bdp, ctx.hitPrefix + "铁爪苍鹰从半空中俯冲而下，一爪抓在\$n的$1！")).pushToGame()
        } else {
            ViewScreen(bsp(zdp, bdp, "铁爪苍鹰从半空中俯冲而下，\$n侧身一闪，躲开了鹰爪。")).pushToGame()
        }
    }
}
