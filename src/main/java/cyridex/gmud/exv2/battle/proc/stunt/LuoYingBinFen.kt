package cyridex.gmud.exv2.battle.proc.stunt

import cyridex.gmud.exv2.battle.BattleScreen.Companion.bsp
import cyridex.gmud.exv2.battle.Buff
import cyridex.gmud.exv2.battle.BuffPriority
import cyridex.gmud.exv2.battle.ViewScreen
import cyridex.gmud.exv2.battle.proc.Status
import cyridex.gmud.exv2.data.Npc

/**
 * 落英缤纷 (stunt 10): the whip circles dazzle the target, whose hit (attr 6) and dodge (attr 7)
 * drop by 25 for 5 turns under buff BUFF_LUOYING.
 */
class LuoYingBinFen(zdp: Npc, bdp: Npc) : Status(zdp, bdp) {
    override fun execute() {
        Buff.buff(Buff.BUFF_LUOYING, -1, "落英缤纷", BuffPriority.LOW)
            .onGetAttr(6) { j -> j - 25 }
            .onGetAttr(7) { j -> j - 25 }
            .onExpire {
                ViewScreen(bsp(zdp, bdp, "\$n定了定神，眼前的鞭影终于散去了。")).pushToGame()
            }
            .setTo(bdp, 5)
        ViewScreen(bsp(zdp, bdp, "\$n只觉眼前鞭影重重，出招闪避都乱了章法！")).pushToGame()
    }
}
