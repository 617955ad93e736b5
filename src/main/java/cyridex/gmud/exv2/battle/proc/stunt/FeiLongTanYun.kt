package cyridex.gmud.exv2.battle.proc.stunt

import cyridex.gmud.exv2.battle.BattleScreen.Companion.bsp
import cyridex.gmud.exv2.battle.ViewScreen
import cyridex.gmud.exv2.battle.proc.Status
import cyridex.gmud.exv2.battle.proc.getAvailableItems
import cyridex.gmud.exv2.data.Item
import cyridex.gmud.exv2.data.MainChar
import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.data.sample

/**
 * 飞龙探云手 (stunt 25): takes one unit of a random battle item from the target. From the main
 * character only medicine and projectiles (kind 1 or 5) can be taken, and the loss is real.
 */
class FeiLongTanYun(zdp: Npc, bdp: Npc) : Status(zdp, bdp) {
    override fun execute() {
        var items: List<Item> = bdp.getAvailableItems()
        if (bdp is MainChar) {
            items = items.filter { it.kind == 1 || it.kind == 5 }
        }
        val item = items.sample()
        if (item == null) {
            ViewScreen(bsp(zdp, bdp, "\$n囊中空空如也，\$N一无所获。")).pushToGame()
            return
        }
        // The entry belongs to the list cached in battleData.aiUsage, so at 0 it drops out.
        item.count--
        if (bdp is MainChar) {
            bdp.drop(item.id, 1)
        }
        val got = item.clone() as Item
        got.count = 1
        if (zdp.isAI()) {
            zdp.getAvailableItems().add(got)
        } else {
            (zdp as MainChar).force_give(got)
        }
        ViewScreen(bsp(zdp, bdp, "\$N从\$n囊中摸走了\$i！", got)).pushToGame()
    }
}
