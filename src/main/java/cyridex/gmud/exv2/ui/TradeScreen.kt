package cyridex.gmud.exv2.ui

import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.Settings
import cyridex.gmud.exv2.data.Item
import cyridex.gmud.exv2.data.ResMetric
import cyridex.gmud.exv2.expand.GeneralMenuScreen
import cyridex.gmud.exv2.expand.MagicHand

/**
 * Trading and learning with an NPC. Mode 1 buys what the NPC sells, mode 2 sells the hero's
 * items to it, mode 101 learns the skills of a master and mode 102 those of a book (desc is what
 * the hero is doing).
 */
class TradeScreen @JvmOverloads constructor(
    private val npcid: Int,
    private val mode: Int,
    private val desc: String = ""
) : GeneralMenuScreen(entries(npcid, mode), title(npcid, mode, desc)) {

    override fun onClick(index: Int) {
        val mc = Gmud.mc
        when (mode) {
            MODE_BUY -> {
                val id = Gmud.getNpc(npcid).sells[index]
                val cost = Gmud.wp[id].cost
                when {
                    mc.gold < cost -> NotificationScreen("你的钱不够！").pushToGame()
                    mc.give(Item.generateItem(id, mc.luckness)) -> {
                        mc.earnMoney(-cost, ResMetric.REASON_BUY)
                        setTitle(title(npcid, mode, desc))
                        NotificationScreen("你买下了" + Gmud.wp[id].name + "。").pushToGame()
                    }
                    // give takes what piles onto a carried stack even when every slot is taken
                    else -> NotificationScreen("你的背包已经满了！").pushToGame()
                }
            }
            MODE_SELL -> {
                val item = sellable()[index]
                val price = item.sellPrice
                if (mc.drop(item)) {
                    // the recycler keeps a copy: the rest of a stack stays in the inventory
                    MagicHand.tryStoreItem(item.clone() as Item)
                    mc.earnMoney(price, ResMetric.REASON_SELL)
                    TradeScreen(npcid, mode, desc).replaceCurrent()
                    NotificationScreen("你卖掉了" + item.name + "，得到" + price + "金钱。").pushToGame()
                }
            }
            else -> {
                val skills = Gmud.getNpc(npcid).skills
                learn(skills.keyAt(index), skills.valueAt(index))
                buttons[index].s = label(skills.keyAt(index), skills.valueAt(index))
                setTitle(title(npcid, mode, desc))
            }
        }
    }

    /**
     * Each point of potential adds wxg points of practice to the skill; (level + 1)² points
     * raise it one level. Without Settings.uninterruptible a click spends one point, with it the
     * learning goes on until the level rises or something stops it.
     */
    private fun learn(skillId: Int, limit: Int) {
        val mc = Gmud.mc
        val name = Gmud.skill[skillId].name
        while (true) {
            val lvl = mc.getBaseSkillLvl(skillId)
            if (lvl >= limit) {
                NotificationScreen(if (mode == MODE_LEARN) "这项技能你已经不能再向我学习了。" else "书上的内容你都已经掌握了。").pushToGame()
                return
            }
            if (mc.potential <= 0) {
                NotificationScreen("你的潜能已经用完了。").pushToGame()
                return
            }
            mc.addPot(-1, ResMetric.REASON_LEARN)
            val points = mc.getLearning(skillId) + mc.getAttr(2).coerceAtLeast(1)
            if (points >= (lvl + 1) * (lvl + 1)) {
                mc.setLearning(skillId, 0)
                mc.setSkill(skillId, lvl + 1)
                NotificationScreen("你的「$name」进步了！").pushToGame()
                return
            }
            mc.setLearning(skillId, points)
            if (!Settings.uninterruptible) return
        }
    }

    override fun onCancel() {
        game.popToRootScreen()
    }

    companion object {
        const val MODE_BUY = 1
        const val MODE_SELL = 2
        const val MODE_LEARN = 101
        const val MODE_BOOK = 102

        /** Items the hero can sell: not equipped and droppable. */
        private fun sellable() = Gmud.mc.inventory.filter { Item.notNull(it) && !it.equiping && it.canDrop() }

        private fun label(skillId: Int, limit: Int) =
            "${Gmud.skill[skillId].name}  ${Gmud.mc.getBaseSkillLvl(skillId)}/$limit"

        private fun entries(npcid: Int, mode: Int): List<String> = when (mode) {
            MODE_BUY -> Gmud.getNpc(npcid).sells.map { "${Gmud.wp[it].name}  ${Gmud.wp[it].cost}" }
            MODE_SELL -> sellable().map { "${it.name}  ${it.sellPrice}" }
            else -> Gmud.getNpc(npcid).skills.let { s -> (0 until s.size()).map { label(s.keyAt(it), s.valueAt(it)) } }
        }

        private fun title(npcid: Int, mode: Int, desc: String): String = when (mode) {
            MODE_BUY, MODE_SELL -> "${Gmud.getNpc(npcid).name}：客官要点什么？（你有${Gmud.mc.gold}金钱）"
            MODE_LEARN -> "你想向${Gmud.getNpc(npcid).name}请教什么？（潜能：${Gmud.mc.potential}）"
            else -> "$desc（潜能：${Gmud.mc.potential}）"
        }
    }
}
