/*
 * Shows the victory dialog after a battle: the constructor rolls and hands out the defeated NPC's
 * gold, ordinary drops and one-time unique drops, and builds the text that present draws. During
 * an auto-battle chain (fuxiqinProgress > 0 and fuxiqinAutoBattleCount > 1), ordinary drops are
 * pooled in FuXiQin.currentLoots instead of being given. In that mode update closes the dialog
 * after autoTime seconds, and onCancel starts the next battle with the progress raised by one. A
 * click sets breakAuto to end the chain. When the chain ends, onCancel grants the extra rewards
 * and either opens ChooseLootScreen or sells the pooled loot.
 */
package cyridex.gmud.exv2.ui

import java.util.LinkedList
import kotlinx.coroutines.launch
import ktx.async.KtxAsync
import cyridex.gmud.exv2.FontSize
import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.MapScreen
import cyridex.gmud.exv2.adapter.BLGGraphics
import cyridex.gmud.exv2.adapter.Mylog
import cyridex.gmud.exv2.battle.BattleScreen
import cyridex.gmud.exv2.battle.proc.holder.CommonBattle
import cyridex.gmud.exv2.blgframework.BasicScreen
import cyridex.gmud.exv2.data.Item
import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.data.lootGold
import cyridex.gmud.exv2.data.myCompare
import cyridex.gmud.exv2.data.pushNotification
import cyridex.gmud.exv2.expand.ChooseLootScreen
import cyridex.gmud.exv2.expand.FuXiQin
import cyridex.gmud.exv2.expand.Loot
import cyridex.gmud.exv2.expand.MagicHand
import cyridex.gmud.exv2.expand.ShenNongDing
import cyridex.gmud.exv2.ui.core.DialogScreen
import cyridex.gmud.exv2.ui.core.YesNoScreen

/**
 * enemyid picks the defeated NPC; the default fuxiqinProgress of -1 keeps every auto-battle branch
 * off.
 */
class WinScreen(private val enemyid: Int, private val fuxiqinProgress: Int = -1) : DialogScreen() {
    private var breakAuto = false
    private var ticktime = 0f
    private val loots: ArrayList<Item> = ArrayList()
    /**
     * Holds the ordinary drop names. It is empty when the NPC has flag 512, and that flag also
     * skips gold and unique drops.
     */
    internal var s: String
    private val lootHeader: String
    private val uniqueDropsText: String
    private val autoTime = 1.5f

    init {
        val n: Npc = Gmud.getNpc(enemyid)
        border = WinBorder()
        s = if (n.haveFlag(512)) "" else rollDrops()
        val sb = StringBuilder().apply {
            // rollDrops above only pools loot under this same condition, so clearing here never
            // discards items from this battle.
            if (fuxiqinProgress > 0 && Game.data.fuxiqinAutoBattleCount > 1) {
                append("($fuxiqinProgress/${Game.data.fuxiqinAutoBattleCount} 点此中断)\n")
            } else {
                FuXiQin.currentLoots.clear()
            }
            append("大获全胜！")
            if (!n.haveFlag(512)) {
                n.lootGold.let {
                    append("\n你获得了：\n金钱：")
                    append(it)
                    append("\n物品：")
                    Gmud.mc.earnMoney(it, -enemyid)
                }
            }
        }
        lootHeader = sb.toString()

        //唯一物品掉落
        sb.clear()
        if (!n.haveFlag(512) ) {
            n.inventory.filter { Item.notNull(it) && it.singleDrop }.forEach { itm ->
                var dr: Int = itm.dropRate.coerceAtMost(100)
                if (n.id == 503 && itm.id == 535) dr = if ("true" == Game.data.others["倚天剑3"]) 100 else 0
                if (Game.data.others["宝典剧情"] != "true" && itm.id in
                        setOf(540, 545, 544, 549, 551, 552, 559, 555, 556, 557, 554, 550))
                    dr = 0

                // Each success lowers the rate by 100 points and tries again.
                while (BasicScreen.getGame().data.pseudoCheck("itemdrop${itm.id}", dr * 0.01)) {
                    dr -= 100
                    // The key pairs the item with the enemy, so each pair is recorded only once in
                    // singleDrop; hash 7 with enemy 42 gives 7042.
                    val code: Int = itm.hashCode() * 1000 + enemyid
                    Mylog.d("SingleDrop : itm %s code %d", itm.name, code)
                    val ar = BasicScreen.getGame().data.singleDrop
                    if (!ar.get(code)) {
                        Mylog.d("SingleDrop : droped!")
                        ar.put(code, true)
                        launchUniqueDrop(sb, Item.generateItem(itm.template, Gmud.mc.luckness))
                    } else {
                        Mylog.d("SingleDrop : no drop!")
                    }
                }
            }
        }
        uniqueDropsText = sb.toString()
    }

    /**
     * Takes back any items from an earlier roll before clearing the list, so a second call cannot
     * hand them out twice.
     */
    private fun rollDrops(): String = Gmud.getNpc(enemyid).let { n ->
        loots.forEach { Gmud.mc.drop(it) }
        loots.clear()
        StringBuilder().apply {
            val inv = n.inventory
            var loot = 0
            inv.filter { Item.notNull(it) && !it.singleDrop }.forEach {
                var dr = it.dropRate
                // For a dropRate of 250 the checks use 2.5, then 1.5, then 0.5, so it gives two
                // sure drops and possibly a third.
                while (BasicScreen.getGame().data.pseudoCheck("itemdrop${it.id}", dr * 0.01)) {
                    dr -= 100
                    Item.generateItem(it.template, Gmud.mc.luckness).also { itm ->
                        if (itm.kind == 2 || itm.kind == 3) {
                            // Kinds 2 and 3 get a random upgrade, for example ex_level 50 with a
                            // luck roll of 20 gives (50*0.012*20) = 12.
                            itm.randomUpdate((it.ex_level * 0.012 * Gmud.rand.nextInt(Gmud.mc.luckness)).toInt())
                        }
                        //如为开启自动战斗模式，将掉落物品存入临时容器
                        if (fuxiqinProgress > 0 && Game.data.fuxiqinAutoBattleCount > 1)
                            // The pool stores the NPC's inventory entry rather than the rolled
                            // itm, so the random upgrade is not kept.
                            FuXiQin.currentLoots.addToLoots(it)
                        //如有收集宝箱拿到宝箱后自动收集掉落物并存在万纳宝箱中
                        else if (Gmud.mc.have(588) && Game.data.lootbox.size < MagicHand.getLootboxSize()) {
                            Game.data.lootbox.addToLoots(it)
                            ++loot
                        } else if (Gmud.mc.give(itm)) {
                            loots.add(itm)
                            append(itm.name)
                            append(" ")
                        }
                    }
                }
            }
            if (loot > 0) append("(${loot}件战利品已储存) ")
        }.toString()
    }

    /**
     * Bumps the count of an entry with the same item id, or adds a new entry with count 1.
     */
    private fun LinkedList<Loot>.addToLoots(itm: Item) {
        firstOrNull { loot -> loot.itmid == itm.id }?.run {
            ++count
        } ?: add(Loot(itm.id, 1, itm.ex_level))
    }

    private fun launchUniqueDrop(sb: StringBuilder, itm: Item) {
        itm.run {
            if (kind == 2 || kind == 3) {
                randomUpdate((ex_level * 0.012 * Gmud.rand.nextInt(Gmud.mc.luckness)).toInt())
            }
            // Uses force_give, unlike the ordinary drops, which can be refused by give.
            Gmud.mc.force_give(this)
            sb.append(name)
            sb.append(" ")
        }
    }

    override fun isStable(): Boolean = false

    override fun onCancel() {
        // Runs in a coroutine because giveSoulStone waits on a yes/no prompt.
        KtxAsync.launch {
            BasicScreen.getGame().popToRootScreen()
            // With a count of 5, progress 3 starts battle 4; at progress 5 the else branch ends
            // the chain.
            if (!breakAuto && fuxiqinProgress > 0 &&
                fuxiqinProgress < Game.data.fuxiqinAutoBattleCount) {
                giveLianyaodian()
                // A running chain needs currentSoulStone to be set; the soul NPC fights the same
                // enemy again.
                val ss = FuXiQin.currentSoulStone!!
                BattleScreen.battle(
                    ss.soulNpcId, enemyid, CommonBattle(Gmud.getNpc(ss.soulNpcId),
                        Gmud.getNpc(enemyid), fuxiqinProgress + 1)
                )
            } else {
                giveLianyaodian()
                giveSoulStone()
                if ((breakAuto || fuxiqinProgress >= Game.data.fuxiqinAutoBattleCount) &&
                    FuXiQin.currentLoots.isNotEmpty()) {
                    // The loot picker opens only when the chain ended and something was pooled;
                    // otherwise the pool, empty or not, is sold.
                    ChooseLootScreen().pushToGame()
                } else {
                    ChooseLootScreen.sellLoots(FuXiQin.currentLoots)
                }
            }
        }
    }

    suspend fun giveSoulStone() { if (FuXiQin.enabled) {
        // Needs fewer than 3 soul stones, none already held for this enemy, a living enemy, and
        // none of flags 16, 4 or 4096.
        if (FuXiQin.soulStoneCount < 3 && !FuXiQin.haveSoulStone(enemyid) &&
            Gmud.getNpc(enemyid).alive() && !Gmud.getNpc(enemyid).haveFlag(16) &&
            !Gmud.getNpc(enemyid).haveFlag(4) && !Gmud.getNpc(enemyid).haveFlag(4096)) {
            val p1 = Gmud.mc.getpj()
            val p2 = Gmud.getNpc(enemyid).getpj()
            val pp = myCompare(p1, p2)
            // The success chance starts at 0.5 and moves by half of the myCompare result for the
            // two getpj values.
            if (BasicScreen.getGame().data.pseudoCheck("fuxiqin${enemyid}", 0.5 + pp * 0.5, 0.1)) {
                BasicScreen.getGame().popToRootScreen()
                if (YesNoScreen.putAsync("是否使用伏羲琴操纵对手?")) {
                    Item.generateItem(FuXiQin.ID_SOULSTONE, -1).apply {
                        this.soulNpcId = enemyid
                        Gmud.mc.force_give(this)
                        "控制成功！".pushNotification()
                    }
                }
            }
        }
    } else {
        //Do nothing
    } }

    private fun giveLianyaodian() {
        if (ShenNongDing.enabled)
            // Integer division: an attribute 10 value of 57 adds 5.
            Game.data.lianyaodian += Gmud.getNpc(enemyid).getAttr(10) / 10
    }

    override fun update(deltaTime: Float) {
        // The timer only runs while more battles remain, so the last dialog of a chain waits for a
        // click.
        if (fuxiqinProgress > 0 && fuxiqinProgress < Game.data.fuxiqinAutoBattleCount) {
            ticktime += deltaTime
            if (ticktime >= autoTime) {
                // Returning here skips super.update once the dialog has closed itself.
                onCancel()
                return
            }
        }
        super.update(deltaTime)
    }

    override fun onTouchDown(tx: Int, ty: Int) {
        //do nothing
    }

    override fun onClick(tx: Int, ty: Int) {
        // Any click ends the chain. Outside a chain it only steers onCancel toward the sell
        // branch.
        breakAuto = true
        onCancel()
    }

    override fun onTouchMove(tx: Int, ty: Int) {
        //do nothing
    }

    override fun onTouchUp(tx: Int, ty: Int) {
        //do nothing
    }

    override fun present(deltaTime: Float) {
        // Redraws the map first, so the dialog appears over it.
        MapScreen.getInstance().show()
        border.draw()
        BLGGraphics.drawText(
            lootHeader + s + uniqueDropsText,
            border.x + 2, border.y + 2, FontSize.FT_12PX, 180
        )
    }

    override fun dispose() {
        //do nothing
    }

    override fun resume() {
        //do nothing
    }

    override fun pause() {
        //do nothing
    }
}
