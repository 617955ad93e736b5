package cyridex.gmud.exv2.battle.proc.stunt

import cyridex.gmud.exv2.battle.BattleScreen.Companion.bsp
import cyridex.gmud.exv2.battle.ViewScreen
import cyridex.gmud.exv2.battle.proc.Status
import cyridex.gmud.exv2.battle.proc.expand.CommonDmgContext
import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.data.processBattleDamage

/**
 * 乾坤一掷 (stunt 24): a tenth of the caster's gold is thrown. As with 财通天地, 2500 gold
 * make one point of damage, half of it to the target's hp as well.
 */
class QianKunYiZhi(zdp: Npc, bdp: Npc) : Status(zdp, bdp) {
    override fun execute() {
        val thrown = zdp.gold / 10
        zdp.gold -= thrown
        val dmg = (thrown / 2500).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
        val ctx = CommonDmgContext()
        processBattleDamage(zdp, bdp, dmg, dmg / 2, ctx, "乾坤一掷")
        ViewScreen(bsp(zdp, bdp, ctx.hitPrefix + "金光过处，\$n被劈了个正着！")).pushToGame()
    }
}
