/*
 * Shows the player's inventory as eight category pages, lets the player move through pages and
 * items with directional buttons, and applies the effect of the chosen item, both in the overworld
 * and inside a battle. The constructor splits inventory slot indices into per-category lists of
 * ItemBinding. Input goes from onButtonClick to onItemClick, which either handles the item
 * directly or hands it to onUse. When an item leaves the inventory, every binding after it has its
 * index shifted down so the lists keep pointing at the right slots. After each input that leaves
 * this screen on top, updateText and updateCursor refresh the labels, the detail text and the
 * cursor.
 */
package cyridex.gmud.exv2.expand

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import java.util.Arrays
import java.util.Locale
import kotlin.math.max
import kotlinx.coroutines.launch
import ktx.async.KtxAsync
import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.GameConstants
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.MapScreen
import cyridex.gmud.exv2.MapTile
import cyridex.gmud.exv2.SavingScreen
import cyridex.gmud.exv2.Settings
import cyridex.gmud.exv2.adapter.Mylog
import cyridex.gmud.exv2.battle.BattleScreen
import cyridex.gmud.exv2.battle.PureViewScreen
import cyridex.gmud.exv2.battle.proc.DummyStatus
import cyridex.gmud.exv2.battle.proc.FreeStatus
import cyridex.gmud.exv2.battle.proc.PreAttackStatus
import cyridex.gmud.exv2.data.IngameData
import cyridex.gmud.exv2.data.Item
import cyridex.gmud.exv2.data.ItemTemplate
import cyridex.gmud.exv2.data.MainChar
import cyridex.gmud.exv2.data.ResMetric
import cyridex.gmud.exv2.data.Rune
import cyridex.gmud.exv2.data.pushNotification
import cyridex.gmud.exv2.expand2.ktscript.ItemScript
import cyridex.gmud.exv2.ui.AutoButton
import cyridex.gmud.exv2.ui.AutoWindow
import cyridex.gmud.exv2.ui.NotificationScreen
import cyridex.gmud.exv2.ui.TalkingScreen
import cyridex.gmud.exv2.ui.core.ButtonControlledScreen
import cyridex.gmud.exv2.ui.core.FullScreen
import cyridex.gmud.exv2.ui.core.MenuScreen
import cyridex.gmud.exv2.ui.core.NewButton
import cyridex.gmud.exv2.ui.core.YesNoScreen

class InventoryScreen(val mc: MainChar = Gmud.mc, private val inBattle: Boolean = false) : ButtonControlledScreen() {
    companion object {
        /**
         * Holds an inventory slot index. The field is mutable so that a removal can shift later
         * slots in place, and one object is shared by every page that lists the same slot.
         */
        data class ItemBinding(var index: Int)
    }

    /**
     * Layer 0 moves between the category buttons on the left, and layer 1 moves among the items of
     * the selected page.
     */
    private var layer = 0 //0: choose item kind; 1: show items
    /**
     * Index into titles and pages. It also selects which entry of cursors and wcursors is in use.
     */
    private var page = 0
    private var x = 0
    private var y = 0
    private val titles = arrayOf("食物", "药物", "称号", "武器", "装备", "其他", "暗器", "丢弃")

    /**
     * Each page keeps its own scroll position, so going back to a page restores its cursor.
     * cursors holds the highlighted row inside the visible window.
     */
    private val cursors = Array(titles.size) { 0 }
    /**
     * Index of the first item shown in the right window for each page, which is the scroll offset.
     */
    private val wcursors = Array(titles.size) { 0 }
    private val w1 = 36
    private val w2 = 180
    /**
     * Number of item rows visible at once. Window heights are derived from it using 12-pixel rows,
     * for example max * 12 + 2 = 98.
     */
    private val max = 8
    private val bottomWindow = AutoWindow(x, y + max * 12 + 1, w1 + w2 - 1, 97, "<物品描述>")
    private val detailWindow = AutoWindow(w1 + w2 - 2, 0, 107, (max + 8) * 12 + 2, "<物品详情>")
    private val leftWindow = AutoWindow(x, y, w1, max * 12 + 2, "")
    private val rightWindow = AutoWindow(x + w1 - 1, y, w2, max * 12 + 2, "")
    /**
     * One button per title, stacked in 12-pixel steps inside the left window.
     */
    private val leftButtons: List<AutoButton> = titles.mapIndexed { i, s -> AutoButton(leftWindow.x + 1, leftWindow.y + 1 + i * 12, s) }
    /**
     * A fixed pool of row buttons that is relabelled for whichever slice of the page is visible.
     */
    private val rightButtons: List<AutoButton> = (0 until max).map { AutoButton(rightWindow.x + 1, rightWindow.y + 1 + it * 12, "") }

    var cursor: Int
        get() = cursors[page]
        set(v) {
            cursors[page] = v
        }
    private var wcursor: Int
        get() = wcursors[page]
        set(v) {
            wcursors[page] = v
        }
    /**
     * Position of the highlighted item within the whole page list, for example wcursor 8 and
     * cursor 3 give item 11.
     */
    private val itmIndex: Int
        get() = wcursor + cursor

    /**
     * Filled once in init and changed afterwards only by the removal step in onItemClick. Items
     * gained while the screen is open do not appear in it.
     */
    private val pages = mutableListOf<MutableList<ItemBinding>>()

    init {
        // Builds one binding per slot and keeps only slots with a non-null item. Each page filters
        // this same list, so a slot in several pages shares one binding object.
        val bindings = mc.inventory.indices.map { ItemBinding(it) }
        val list = bindings.filter { Item.notNull(mc.inventory.getOrNull(it.index)) }
        pages.add(list.filter { getItem(it)!!.kind == ItemTemplate.ITMTYPE_FOOD }.toMutableList())
        pages.add(list.filter { getItem(it)!!.kind == ItemTemplate.ITMTYPE_MEDIC }.toMutableList())
        pages.add(list.filter { getItem(it)!!.kind == ItemTemplate.ITMTYPE_CHENGHAO }.toMutableList())
        // The weapon page leaves out items whose id is not positive.
        pages.add(list.filter { getItem(it)!!.kind == ItemTemplate.ITMTYPE_WEAPON && getItem(it)!!.id > 0 }.toMutableList())
        // During a battle, the equipment page hides the FuXiQin.ID_SOULSTONE item.
        pages.add(list.filter { getItem(it)!!.let { it.kind == ItemTemplate.ITMTYPE_EQUIPMENT && (!inBattle || it.id != FuXiQin.ID_SOULSTONE) } }.toMutableList())
        pages.add(list.filter { getItem(it)!!.kind == ItemTemplate.ITMTYPE_OTHER }.toMutableList())
        pages.add(list.filter { getItem(it)!!.kind == ItemTemplate.ITMTYPE_ANQI }.toMutableList())
        // The drop page collects droppable items of any kind that are not equipped, so its entries
        // also appear on their own kind's page.
        pages.add(list.filter { getItem(it)!!.let { it.canDrop() && !it.equiping } }.toMutableList())

        // Row buttons show a check mark for equipped items. The check is driven by button.checked,
        // which is set in updateText.
        rightButtons.forEach { it.checkEnabled = true }
        updateText()
    }

    val items: List<ItemBinding>
        get() = pages[page]
    val item: Item?
        get() = items.getOrNull(itmIndex)?.let { getItem(it) }

    private fun getItem(binding: ItemBinding): Item? = mc.inventory.getOrNull(binding.index)

    private fun updateText() {
        leftButtons.forEachIndexed { i, button -> button.bordered = i == page }
        // Only the rows that have an item at wcursor + row are relabelled. Buttons past the end
        // keep their old text but are not drawn by show.
        rightButtons.filterIndexed { i, b -> i + wcursor < items.size }.forEachIndexed { index, button ->
            getItem(items[wcursor + index])?.let { item ->
                var s = ""
                if (Item.notNull(item)) {
                    val s1 = "×" + mc.get_pile(item)
                    // The ×count suffix appears only for stackable templates, those with pile of 2
                    // or more.
                    if (item.template.pile >= 2) {
                        s = s1
                    }
                    button.s = item.name + s
                }
                button.checked = item.equiping
                // The row border marks the highlighted item, and it is shown only while the item
                // layer is active.
                button.bordered = layer == 1 && cursor == index
            }
        }

        if (layer == 1) {
            // The item can be null when the page became empty. In that case the windows keep their
            // previous text until updateCursor drops back to layer 0.
            val item = item ?: return
            bottomWindow.text = item.des
            val builder = java.lang.StringBuilder()
            var s = ""
            // s, s1 and s2 are format strings for the stat fields a3, a4 and a5. An empty string
            // hides that stat, and each kind reassigns only the labels it uses.
            var s1 = "命中：%d\n"
            var s2 = ""
            when (item.kind) {
                ItemTemplate.ITMTYPE_FOOD ->
                    {
                        s = "食物：%d\n"
                        s1 = "饮水：%d\n"
                    }
                ItemTemplate.ITMTYPE_MEDIC -> when (item.subkind) {
                    0 -> {
                        s = "体力回复：%d\n"
                        s1 = "生命回复：%d\n"
                        s2 = "生命回复：%d%%\n"
                    }
                    1 -> {
                        s = "功力增长：%d\n"
                        s1 = ""
                        s2 = ""
                    }
                    2 -> {
                        s = "内力回复：%d\n"
                        s1 = ""
                        s2 = ""
                    }
                    else -> {
                        s1 = ""
                        s2 = ""
                    }
                }
                ItemTemplate.ITMTYPE_WEAPON, ItemTemplate.ITMTYPE_EQUIPMENT -> {
                    s = if (item.kind == ItemTemplate.ITMTYPE_WEAPON) "攻击：%d\n" else "防御：%d\n"
                    s2 = "回避：%d\n"
                }
                ItemTemplate.ITMTYPE_ANQI -> s = "攻击：%d\n"
                else -> {
                    s1 = ""
                    s2 = ""
                }
            }
            // A stat line is added only when its label exists and its value is nonzero. For
            // example, a food item with a3 = 20 and a4 = 0 shows only the food line.
            if (s.isNotEmpty() && item.a3 != 0)
                builder.append(String.format(Locale.getDefault(), s, item.a3))
            if (s1.isNotEmpty() && item.a4 != 0)
                builder.append(String.format(Locale.getDefault(), s1, item.a4))
            if (s2.isNotEmpty() && item.a5 != 0)
                builder.append(String.format(Locale.getDefault(), s2, item.a5))
            for (i in Rune.runes.indices) {
                for (j in Rune.runes[i].indices) {
                    val v = item.getRuneValue(i, j)
                    if (v > 0) {
                        // The rune at [0][3] is stored in hundredths and is scaled before
                        // formatting, so a value of 150 is printed as 1.5. All other rune values
                        // are printed as integers.
                        if (i == 0 && j == 3) {
                            val s3 = Rune.desc[i][j] + "\n"
                            builder.append(String.format(Locale.getDefault(), s3, v * 0.01))
                        } else {
                            val s3 = Rune.desc[i][j] + "\n"
                            builder.append(String.format(Locale.getDefault(), s3, v))
                        }
                    }
                }
            }
            builder.append(item.template.des2)
            builder.append("\n")
            // The value line is left out for the title (称号) kind.
            if (item.kind != ItemTemplate.ITMTYPE_CHENGHAO) {
                builder.append(String.format(Locale.getDefault(), "价值：%d\n", item.cost))
            }
            // For stackable items, the line shows the carried count against the template's pile
            // limit.
            if (item.template.pile > 1) {
                builder.append("\n")
                builder.append(String.format(Locale.getDefault(), "携带限制：%d/%d\n", mc.countItem(item.id), item.template.pile))
            }
            detailWindow.text = builder.toString()
        } else {
            bottomWindow.text = "<物品描述>"
            // With no item selected, the detail window shows used inventory slots against
            // inventory capacity.
            detailWindow.text = String.format(Locale.getDefault(), "物品栏：%d/%d\n", mc.inventory.size, mc.inventorySize)
        }
    }

    /**
     * Brings cursor and wcursor back into range after the list changes or a key moves them. The
     * steps run in order: make the index non-negative, then no greater than the last item, then
     * move overflow of the visible row into the scroll offset. An empty page resets the cursor and
     * returns to the category layer.
     */
    private fun updateCursor() {
        if (layer == 0) return
        if (items.isEmpty()) {
            cursor = 0
            wcursor = 0
            layer = 0
        } else {
            while (itmIndex < 0) {
                ++cursor
            }
            // For example, with 5 items, wcursor 0 and cursor 7, this loop lowers cursor to 4.
            while (itmIndex >= items.size) {
                --cursor
            }
            while (cursor < 0) {
                cursor++
                wcursor--
            }
            // A cursor pushed to row 8 by NB_DOWN becomes row 7 with wcursor one higher, which
            // scrolls the list by one line.
            while (cursor >= max) {
                cursor--
                wcursor++
            }
        }
    }

    override fun onButtonDown(b: NewButton) = Unit

    override fun show() {
        leftWindow.draw()
        rightWindow.draw()
        bottomWindow.draw()
        detailWindow.draw()
        leftButtons.forEach(AutoButton::draw)
        // Draws only the rows that have an item, which hides stale labels on the unused buttons.
        rightButtons.filterIndexed { i, b -> i + wcursor < pages[page].size }.forEach(AutoButton::draw)
    }

    override fun onButtonClick(b: NewButton) {
        if (layer == 0) {
            when (b) {
                // Page selection wraps around in both directions across all eight titles.
                NewButton.NB_UP, NewButton.NB_LEFT -> {
                    page--
                    if (page < 0) page = titles.size - 1
                }
                NewButton.NB_RIGHT, NewButton.NB_DOWN -> {
                    page++
                    if (page >= titles.size) page = 0
                }
                NewButton.NB_ENTER -> {
                    // An empty page cannot be entered, so layer 1 always starts with at least one
                    // item.
                    if (items.isNotEmpty())
                        layer = 1
                }
                NewButton.NB_BACK -> {
                    removeFromGame()
                    // Closing the screen inside a battle pushes a FreeStatus for both combatants.
                    if (inBattle) FreeStatus(BattleScreen.p1(), BattleScreen.p2()).pushToBattle()
                }
                else -> Unit
            }
        } else if (layer == 1) {
            when (b) {
                NewButton.NB_UP -> {
                    cursor--
                    if (itmIndex < 0) {
                        wcursor = max(0, items.size - max)
                        cursor = items.size - 1 - wcursor
                    } else {
                        updateCursor()
                    }
                }
                NewButton.NB_DOWN -> {
                    cursor++
                    if (itmIndex >= items.size) {
                        cursor = 0
                        wcursor = 0
                    }
                    updateCursor()
                }
                NewButton.NB_LEFT -> {
                    // NB_LEFT acts as page-up. From the first item it wraps to the end. Inside the
                    // first screenful it jumps to offset 0, and the row is reset to 0 only if the
                    // list was already at offset 0.
                    if (itmIndex == 0) {
                        wcursor = max(0, items.size - max)
                        cursor = items.size - 1 - wcursor
                    } else if (wcursor < max) {
                        if (wcursor == 0) cursor = 0
                        wcursor = 0
                    } else {
                        wcursor -= max
                        if (wcursor < 0) wcursor = max(0, items.size - max)
                        updateCursor()
                    }
                }
                NewButton.NB_RIGHT -> {
                    // NB_RIGHT acts as page-down. From the last item it wraps to the start. For
                    // example, with 20 items the offset goes from 0 to 8, then to 12, which is
                    // size minus max. Once the offset is 12, the next press moves the cursor to
                    // the bottom row.
                    if (itmIndex >= items.size - 1) {
                        cursor = 0
                        wcursor = 0
                    } else if (wcursor == items.size - max && cursor < max - 1) {
                        cursor = max - 1
                    } else {
                        wcursor += max
                        if (wcursor >= items.size - max) wcursor = max(0, items.size - max)
                        updateCursor()
                    }
                }
                NewButton.NB_ENTER -> {
                    items.getOrNull(itmIndex)?.let(this::onItemClick)
                }
                NewButton.NB_BACK -> {
                    layer = 0
                }
                else -> Unit
            }
        }
        // Item actions can close this screen or push another screen over it, so the refresh runs
        // only while this screen is still on top.
        if (this == Game.instance.currentScreen) {
            updateText()
            updateCursor()
        }
    }

    private fun onItemClick(itemBinding: ItemBinding) {
        val index = itemBinding.index
        val item = getItem(itemBinding) ?: throw IllegalStateException("null item at index $index")
        Mylog.d(item.name)
        // Items are handled here when the drop page is open, when the template has no script, or
        // during a battle. Otherwise onUse runs the item's script. The branch is chosen by the
        // page title, not by the item's kind.
        if (titles[page] == "丢弃" || !item.template.useScript || inBattle) {
            when (titles[page]) {
                "食物" -> {
                    var a3 = item.a3
                    var a4 = item.a4
                    // With mc.have(591), both values are multiplied by 1.5 and truncated, so 15
                    // becomes 22.
                    if (mc.have(591)) {
                        a3 = (a3 * 1.5).toInt()
                        a4 = (a4 * 1.5).toInt()
                    }
                    // Food is refused and not consumed if it would add food while food is full, or
                    // add drink while drink is full.
                    if (a3 > 0 && mc.food >= mc.foodmax || a4 > 0 && mc.drink >= mc.watermax) {
                    } else {
                        mc.drop(item, 1)
                        mc.food += a3
                        mc.drink += a4
                    }
                }
                "药物" -> when (item.subkind) {
                    0 -> {
                        // One unit is consumed only when it can restore something. The cure amount
                        // is a5 percent of getAttr(10) plus a4. For example, 200 * 10 * 0.01 + 30
                        // = 50.
                        if (mc.hp < mc.getAttr(10) && (item.a4 > 0 || item.a5 > 0) || mc.sp < mc.hp && item.a3 > 0) {
                            mc.drop(item, 1)
                            mc.cure((mc.getAttr(10).toDouble() * item.a5 * 0.01 + item.a4).toInt(), "回血药物")
                            mc.rec(item.a3, "回血药物")
                        }
                    }
                    1 -> {
                        mc.drop(item, 1)
                        val a3 = item.a3
                        mc.addFpBonus(a3)
                        if (inBattle) removeFromGame()
                    }
                    2 -> {
                        mc.drop(item, 1)
                        mc.addFp(item.a3)
                        // One transfix count is removed if any remain. In battle, a DummyStatus is
                        // then pushed and the remaining count is reported.
                        if (mc.dz > 0) {
                            mc.setTransfixed(mc.dz - 1)
                        }
                        if (inBattle) {
                            DummyStatus().pushToBattle()
                            PureViewScreen("你缓解了麻痹症状和部分已损失内力。你还须呆若${mc.dz}次木鸡").pushToGame()
                        }
                    }
                    3 -> {
                        if (inBattle) {
                            // Setting trust on the battle session lets the fight go on without
                            // player input, and the item is consumed.
                            BattleScreen.session?.trust = true
                            mc.drop(item, 1)
                            removeFromGame()
                            PureViewScreen("你召唤出了夜夜替你作战。").pushToGame()
                        }
                    }
                    else -> Unit
                }
                "暗器" -> {
                    if (inBattle) {
                        val npc = Gmud.getNpc(BattleScreen.p2().id)
                        var sklid = item.subkind
                        val skill = Gmud.skill[sklid]
                        // If the item's subkind skill does not belong to position 5, the skill
                        // equipped at slot 5 is used to pick the attack gesture.
                        if (skill.pos != 5) {
                            sklid = mc.getEquipedSkill(5).id
                        }
                        val status = PreAttackStatus(mc,
                                npc,
                                Gmud.zs[mc.chooseAGesture(sklid)])
                        // With talent 2051, half of the throws keep the item and add a prefix to
                        // the attack. The other half drop it.
                        if (mc.haveTalent(2051) && (Gmud.rand.nextBoolean())) {
                            status.prefix += "【连绵不绝】"
                        } else {
                            mc.drop(item)
                        }
                        status.anqi = item
                        status.pushToBattle()
                        removeFromGame()
                    }
                }
                "武器", "称号", "装备" -> {
                    if (inBattle) {
                        if (titles[page] == "武器") {
                            //FIXME: Magic number
                            val swapCostsGauge: Boolean = !mc.haveTalent(2078)
                            // Unless talent 2078 is present, swapping weapons in battle needs at
                            // least one gauge point and costs one. The screen closes only when the
                            // gauge is spent.
                            if (swapCostsGauge && mc.gauge < 1) {
                                PureViewScreen("你没有足够的怒气值来更换武器！").pushToGame()
                                return
                            }
                            if (swapCostsGauge) {
                                mc.addGauge(-1)
                                removeFromGame()
                            }
                        }
                    }
                    // Equipping happens both in and out of battle. The check mark changes through
                    // item.equiping the next time updateText runs.
                    mc.equipAt(itemBinding.index)
                }
                "丢弃" -> {
                    // Dropping an item with id from 88 to 90 also resets Game.data.mpp.
                    if (item.id in 88..90)
                        Game.data.mpp = 0
                    if (mc.dropAt(index)) {
                        // After a successful drop, the global character with item 588 keeps a
                        // clone through MagicHand.tryStoreItem, so the removed object is not
                        // shared.
                        if (mc === Gmud.mc && mc.have(588)) {
                            MagicHand.tryStoreItem(item.clone() as Item)
                        }
                    }
                }
                else -> if (!inBattle) onUse(item)
            }
            // This checks whether the slot still holds the same object. If not, the item has left
            // the inventory and every later slot has moved down by one. For example, dropping slot
            // 3 of 6 changes bindings 4 and 5 to 3 and 4. The union of the pages decrements each
            // shared binding only once.
            if (mc.inventory.size <= index || mc.inventory[index] !== item) {
                for (list in pages) list.remove(itemBinding)
                pages.map { it.toSet() }.reduce { acc, set -> acc union set }
                        .filter { it.index > index }.forEach { it.index-- }
            }
            updateCursor()
            updateText()
        } else {
            // Scripted items chosen outside battle from any page except drop are used through
            // onUse.
            onUse(item)
        }
    }

    private fun onUse(item: Item) {
        if (item.template.useScript && !inBattle) {
            // Calls the ItemScript method named "s" followed by the item id, taking the Item.
            // Reflection fails if no method has that exact name.
            ItemScript::class.java.getDeclaredMethod("s${item.id}", Item::class.java).invoke(ItemScript, item)
            removeFromGame()
        } else if (item.template.name == "刮刮卡") {
            mc.drop(item)
            // The rolls happen one after another. Chances are 80% for 2, 16% for 10000, 3.2% for
            // 50000 and 0.8% for 100000.
            val value = if (Gmud.rand.nextInt(100) < 80) 2
            else if (Gmud.rand.nextInt(100) < 80) 10000
            else if (Gmud.rand.nextInt(100) < 80) 50000
            else 100000
            mc.earnMoney(value, 0)
            removeFromGame()
            val s1 = String.format(Locale.getDefault(), "你获得了%d金钱。", value)
            NotificationScreen(s1).pushToGame()
        } else if (!inBattle && item.template.name == "三清符笔") {
            SanQingFuBiScreen().pushToGame()
            removeFromGame()
        } else if (item.template.name == "金焰丹") {
            mc.drop(item)
            mc.exp = mc.exp + 5000
            removeFromGame()
            val s1 = String.format(Locale.getDefault(), "你获得了%d经验。", 5000)
            NotificationScreen(s1).pushToGame()
        } else if (item.template.name == "水晶焰丹") {
            mc.drop(item)
            mc.exp = mc.exp + 50000
            removeFromGame()
            val s1 = String.format(Locale.getDefault(), "你获得了%d经验。", 50000)
            NotificationScreen(s1).pushToGame()
        } else if (item.template.name == "长方形石板") {
            // Both tablet items open the second-talent chooser only while secondTalent is not
            // positive. The triangular one also needs a pile of at least 3.
            if (mc.secondTalent > 0) return
            ChooseSecondTalentScreen(true).pushToGame()
        } else if (item.template.name == "三角石板" && mc.get_pile(item) >= 3) {
            if (mc.secondTalent > 0) return
            ChooseSecondTalentScreen(true).pushToGame()
        } else {
            when (item.id) {
                323 -> {
                    val list = ArrayList<Item>()
                    val list1 = ArrayList<String>()
                    // Only an enhanced attack item and an enhanced equipments[2] are offered.
                    // Choosing one clears its level and runes, then consumes this item.
                    if (Item.notNull(mc.attackItem) && mc.attackItem.ex_level > 0) {
                        list.add(mc.attackItem)
                        list1.add(mc.attackItem.name)
                    }
                    if (Item.notNull(mc.equipments[2]) && mc.equipments[2].ex_level > 0) {
                        list.add(mc.equipments[2])
                        list1.add(mc.equipments[2].name)
                    }
                    if (list.isEmpty()) {
                        NotificationScreen("你未装备已强化的武器或护甲！").pushToGame()
                    } else {
                        object : GeneralMenuScreen(list1, "请选择你要清除强化的装备：") {
                            override fun onCancel() {
                                removeFromGame()
                            }

                            override fun onClick(index: Int) {
                                val target = list[index]
                                target.ex_level = 0
                                target.runes.clear()
                                target.avaliableRunes.clear()
                                mc.force_drop(item)
                                FullScreen.getGame().popToRootScreen()
                                NotificationScreen("清除强化成功！").pushToGame()
                            }
                        }.pushToGame()
                    }
                }
                291 -> {
                    if (inBattle) {
                        return
                    }
                    ChooseSecondTalentScreen(false).pushToGame()
                    mc.drop(item)
                }
                328 -> {
                    //FIXME: Magic number
                    FullScreen.getGame().popToRootScreen()
                    HeradicMenuScreen().pushToGame()
                }
                329 -> {
                    // Refuses when faction is already 0. Otherwise it asks for confirmation and
                    // then lowers four attributes by one each, with a floor of 1, and resets
                    // faction, skills and master.
                    if (mc.faction == 0) {
                        NotificationScreen("你现在已经是江湖小虾！").pushToGame()
                        return
                    }
                    object : YesNoScreen("确定要使用犹大的第纳尔吗？") {
                        override fun onYes() {
                            mc.str--
                            mc.agi--
                            mc.bon--
                            mc.wxg--
                            if (mc.str < 1) {
                                mc.str = 1
                            }
                            if (mc.agi < 1) {
                                mc.agi = 1
                            }
                            if (mc.bon < 1) {
                                mc.bon = 1
                            }
                            if (mc.wxg < 1) {
                                mc.wxg = 1
                            }
                            mc.faction = 0
                            mc.skillsLvl.clear()
                            Arrays.fill(mc.skillsckd, -1)
                            mc.setMasterid(-1)
                            MenuScreen.getGame().popToRootScreen()
                            NotificationScreen("使用成功！").pushToGame()
                        }

                        override fun onNo() {
                            removeFromGame()
                        }
                    }.pushToGame()
                }
                333 -> {
                    if (inBattle) {
                        return
                    }
                    ChooseSecondTalentScreen(false).pushToGame()
                }
                359 -> {
                    if (inBattle) {
                        return
                    }
                    LianYaoHuScreen().pushToGame()
                    removeFromGame()
                }
                383 -> {
                    //昆仑镜
                    if (inBattle) {
                        return
                    }
                    // The effect is skipped on maps where saving is disabled.
                    if (MapScreen.instance.map.extraInfo.saveDisabled) {
                        return
                    }
                    IngameData.vanishNotes.clear()
                    NotificationScreen("你使用了昆仑镜，产生了神奇的效果！").pushToGame()
                }
                382 -> {
                    //崆峒印
                    if (inBattle) {
                        return
                    }
                    Gdx.input.getTextInput(object : Input.TextInputListener {
                        override fun input(text: String) {
                            try {
                                val integer = text.toInt()
                                // The entered age must be between 14 and 999. A valid age also
                                // adds 3 to lookingplus and re-applies the FP limit. The cure, rec
                                // and addFp calls with 0 then let the current values be rechecked
                                // against the new limits.
                                if (integer < 14 || integer > 999) {
                                    NotificationScreen("超出修改范围！").pushToGame()
                                    return
                                }
                                mc.age(integer)
                                mc.lookingplus += 3
                                mc.limitMaxFp()
                                mc.cure(0)
                                mc.rec(0)
                                mc.addFp(0)
                                NotificationScreen("你使用了崆峒印！").pushToGame()
                            } catch (e: NumberFormatException) {
                                NotificationScreen("请输入数字！").pushToGame()
                            }
                        }
                        override fun canceled() = Unit
                    }, "崆峒印-修改年龄", "" + mc.age, "")
                }
                FuXiQin.ID_FUXIQIN -> {
                    if (inBattle) {
                        return
                    }
                    Gdx.input.getTextInput(object : Input.TextInputListener {
                        override fun input(text: String) {
                            try {
                                val integer = text.toInt()
                                // Accepts 1 to 1000 as the auto-battle count. Text that is not a
                                // number triggers the NumberFormatException notice.
                                if (integer < 1 || integer > 1000) {
                                    NotificationScreen("超出范围！").pushToGame()
                                    return
                                }
                                Game.data.fuxiqinAutoBattleCount = integer
                                NotificationScreen("设置成功！").pushToGame()
                            } catch (e: NumberFormatException) {
                                NotificationScreen("请输入数字！").pushToGame()
                            }
                        }
                        override fun canceled() = Unit
                    }, "请输入自动战斗时的次数（1-1000）", "", "请输入自动战斗时的次数（1-1000）")
                }
                ShenNongDing.ID_SHENNONGDING -> {
                    if (inBattle) {
                        return
                    }
                    removeFromGame()
                    ShennongdingScreen().pushToGame()
                }
                588 -> {
                    // Builds a menu for loot handling and for buying back recycled items.
                    GeneralMenuScreen.build("请选择操作") {
                        item("处理战利品（${Game.data.lootbox.size}/${MagicHand.getLootboxSize()}）") {
                            removeFromGame()
                            ChooseLootScreen(Game.data.lootbox).pushToGame()
                        }
                        item("寻回物品") {
                            if (Gmud.mc.isInventoryFull()) {
                                "物品栏已满".pushNotification()
                            } else {
                                GeneralMenuScreen.build("请选择操作") {
                                    for (recycled in Game.data.itemRecycler) {
                                        item(recycled.name) {
                                            // The buy-back price is 1% of gold plus the item's
                                            // cost, with a minimum of 100. Gold 50000 with cost 30
                                            // gives 530, and gold 1000 with cost 20 gives 100.
                                            val goldCost = ((Gmud.mc.gold * 0.01).toLong() + recycled.cost).coerceAtLeast(100L)
                                            // The confirmation is awaited in a coroutine, so the
                                            // gold check runs only after the player answers. Money
                                            // is taken only if give succeeds.
                                            KtxAsync.launch {
                                                if (YesNoScreen.putAsync("是否花费${goldCost}金钱买回此物品？")) {
                                                    if (Gmud.mc.gold < goldCost) {
                                                        "你的金钱不足！".pushNotification()
                                                    } else if (Gmud.mc.give(recycled)) {
                                                        Gmud.mc.earnMoney(-goldCost, ResMetric.REASON_BUY)
                                                        Game.data.itemRecycler.remove(recycled)
                                                        Game.instance.popToRootScreen()
                                                        "找回成功！".pushNotification()
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }.pushToGame()
                            }
                        }
                    }.pushToGame()
                }
                MapTile.ITEMID -> {
                    if (inBattle) {
                        return
                    }
                    removeFromGame()
                    // Switches the tileset skin between 3 and 2. Any other value becomes 3, and
                    // the preference is saved at once.
                    if (Settings.tilesetSkin == 3) {
                        Settings.tilesetSkin = 2
                    } else {
                        Settings.tilesetSkin = 3
                    }
                    SavingScreen.savePrefs()
                }
                590 -> { //书中仙
                    // The location hint appears only when the switch is on, the guoxiang flag is
                    // set and a place is known. All other cases give the refusal line.
                    if (Game.data.uuvsxmSwitch && IngameData.guoxiang && IngameData.guoxiangPlace != null) {
                        TalkingScreen("书中仙：郭襄出现在${IngameData.guoxiangPlace!!.getMap().name}，快去帮助她吧！").pushToGame()
                    } else {
                        TalkingScreen("书中仙：我在看书，不要打扰我！").pushToGame()
                    }
                }
                else -> Unit
            }
        }
    }

    /**
     * Runs every frame. While item 91 is highlighted on top, it replaces the description set by
     * updateText with calendar text.
     */
    override fun update(deltaTime: Float) {
        super.update(deltaTime)
        if (this != Game.instance.currentScreen || layer != 1)
            return
        val item = item
        if (item != null && item.id == 91) {
            var s = "一本日历，上面写着：" + Gmud.getCalString()
            // The yellowcal bits are tested from 1 up to 8, and the first set bit picks the
            // suffix, so 6 selects the bit-2 text. Zero gives its own text, and a nonzero value
            // with none of these bits adds no suffix.
            val b = FullScreen.getGame().data.yellowcal
            if (b == 0) {
                s += "，诸事不宜"
            } else if (b and 1 != 0) {
                s += "，宜寻人寻物"
            } else if (b and 2 != 0) {
                s += "，宜行侠仗义"
            } else if (b and 4 != 0) {
                s += "，宜杀人放火"
            } else if (b and 8 != 0) {
                s += "，宜为非作歹"
            }
            s += "。"
            bottomWindow.text = s
        }
    }
}
