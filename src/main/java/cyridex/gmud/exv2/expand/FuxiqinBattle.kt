/*
 * Handles a lost battle. During auto-battle it discards the equipped soul stone and starts a new
 * fight with the next one; otherwise it revives the character if item 374 is held, or leads to the
 * game-over screen.
 */
package cyridex.gmud.exv2.expand

import cyridex.gmud.exv2.GameOverScreen
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.battle.BattleScreen
import cyridex.gmud.exv2.battle.proc.holder.BattleHolder
import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.ui.TalkingScreen

abstract class FuxiqinBattle(p1: Npc, p2: Npc) : BattleHolder(p1, p2) {
    var currentCount: Int = 0

    fun battleFail() {
        if (FuXiQin.autoBattle) {
            val stone = FuXiQin.currentSoulStone!!
            Gmud.mc.unequip(stone)
            // The spent stone is dropped, so the loop below finds the next stone in the inventory.
            // With none left, the fight restarts with NPC id -1.
            Gmud.mc.force_drop(stone)
            for (i in Gmud.mc.inventory) {
                if (i.id == FuXiQin.ID_SOULSTONE) {
                    Gmud.mc.equip(i)
                    BattleScreen.battle(i.soulNpcId, p2.id, this)
                    return
                }
            }
            BattleScreen.battle(-1, p2.id, this)
            return
        }
        if (Gmud.mc.have(374)) {
            TalkingScreen("你使用女娲石满状态复活！").replaceCurrent()
            Gmud.mc.cure(9999)
            Gmud.mc.rec(9999)
            Gmud.mc.addFp(19999)
        } else {
            // Either of two lines is picked with equal odds, and $n is replaced by the character's
            // name.
            val rndStr = if (Math.random() > 0.5) "\$n，去死吧！" else "\$n，为什么要逼我出手？"
            TalkingScreen.setTs(GameOverScreen())
            TalkingScreen(rndStr.replace("\$n", Gmud.mc.name)).replaceCurrent()
        }
    }
}
