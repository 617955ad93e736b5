package cyridex.gmud.exv2.data

import com.badlogic.gdx.Application
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.g2d.TextureRegion
import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.GameConstants
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.MainCharTile
import cyridex.gmud.exv2.MapScreen
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.LinkedList
import cyridex.gmud.exv2.adapter.SparseIntArray
import cyridex.gmud.exv2.battle.proc.expand.AiStrategy
import cyridex.gmud.exv2.expand.FuXiQin

/**
 * Defaults: uuid is TRIAL_UUID, sign is empty, createTime is the moment of construction.
 */
class MainChar(
    val uuid: String = TRIAL_UUID,
    val sign: String = "",
    val createTime: Long = System.currentTimeMillis()
) : Npc(), Serializable {

    /**
     * Gson reads and writes this under the key "potential", not the field name.
     */
    @SerializedName("potential")
    private var _potential = 0


    var createVersionCode = 0
    var day = 0
    var drink = 0
    var food = 0
    var lookingplus = 0
    var month = 0
    var nowVersionCode = 0
    var usingRtab = false
    var looking = 0

    // Callers use both the property and the getter/setter form.
    var masterid = 0
        @JvmName("masterid") get
        @JvmName("masterid") set
    var luckness = 0
        @JvmName("luckness") get
        @JvmName("luckness") set
    private var learnings: SparseIntArray
    private var _fashion: Int
    val acStats: List<ArrayList<Float>>
    val resMetrics: HashMap<Int, HashMap<Int, Long>>
    val wx: LinkedList<Pair<Int, Float>>
    val qq: LinkedList<Pair<Int, Float>>

    /**
     * New character: no master (-1), id and sex -1, 25252525 gold, five skill slots of -1, empty
     * inventory.
     */
    init {
        looking = 30
        masterid = -1
        luckness = 100
        fame = 128
        maxfp = 0
        ads = 0
        gold = 25252525L
        id = -1
        sex = -1
        inventory = LinkedList()
        skillsckd = intArrayOf(-1, -1, -1, -1, -1)
        learnings = SparseIntArray(12)
        _fashion = -1
        // One empty list per TimelineMetric.data entry, so acStats lines up index for index with
        // it.
        acStats = TimelineMetric.data.map { ArrayList<Float>() }
        resMetrics = HashMap()
        wx = LinkedList()
        qq = LinkedList()
    }


    data class ShownItem(val desc: String, val itm: Item, val index: Int)

    // Fame stays within 0..160; 128 is neutral.
    override fun setFame(fame: Int) = super.setFame(fame.coerceIn(0, 160))
    override fun getFame(): Int = super.getFame().coerceIn(0, 160)

    // The player acts on its own in the auto battle of an equipped soul stone, and in a battle run
    // headless (a server's, as the arena's), where no player controls it.
    override fun isAI(): Boolean = FuXiQin.autoBattle || Gdx.app.type == Application.ApplicationType.HeadlessDesktop

    override fun haveTalent(talent: Int): Boolean = this.talent == talent || secondTalent == talent

    // Created on first use and saved with the character.
    override fun getStrategy(): AiStrategy? = super.getStrategy() ?: AiStrategy().also { strategy = it }

    /**
     * Fills the stacks of the same item up to the template's pile, then takes new slots. Nothing
     * changes and false is returned when the slots would run out.
     */
    override fun give(item: Item): Boolean {
        val pile = item.template.pile
        var left = item.count
        if (pile >= 2) {
            inventory.filter { it.equalsWithoutCount(item) }.forEach { left -= (pile - it.count).coerceAtLeast(0) }
        }
        val slots = if (left <= 0) 0 else if (pile >= 2) (left + pile - 1) / pile else 1
        if (inventory.size + slots > inventorySize) return false
        force_give(item)
        return true
    }

    // fp reaches at most twice the max fp (attribute 11).
    override fun setFp(fp: Int) = super.setFp(fp.coerceIn(0, getAttr(11) * 2))
    override fun getFp(): Int = super.getFp().coerceAtMost(getAttr(11) * 2)


    //Main character only
    val simpleData: MCSimpleData
        get() = MCSimpleData().also {
            it.name = getName()
            it.sex = sex
            it.fashion = fashion
        }

    val itemList2Show: List<ShownItem>
        get() = inventory.mapIndexedNotNull { i, item ->
            if (!Item.notNull(item)) null
            else ShownItem(item.name + (if (item.template.pile >= 2) "×" + item.count else "") + (if (item.equiping) "(已装备)" else ""), item, i)
        }

    val isInventoryFull: Boolean
        @JvmName("inventoryFull") get() = inventory.size >= inventorySize
    fun isInventoryFull(): Boolean = inventory.size >= inventorySize

    var fashion: Int
        get() = _fashion
        set(value) {
            _fashion = value
        }

    // Whether this is the only one of the item carried.
    fun only(item: Item): Boolean = countItem(item.id) == 1
    fun notOnly(itmid: Int): Boolean = countItem(itmid) > 1

    // The carried item itself, else the first equal one whatever its count.
    fun findItem(itm: Item): Item? = inventory.firstOrNull { it === itm } ?: inventory.firstOrNull { it.equalsWithoutCount(itm) }

    val pixmap: TextureRegion
        get() = Game.instance.assets.getMainchar(this)

    val inventorySize: Int
        get() = INVENTORY_SIZE

    // The player's discard: items that cannot be dropped stay.
    fun dropAt(index: Int): Boolean {
        val item = inventory.getOrNull(index) ?: return false
        if (!item.canDrop()) return false
        return drop(item)
    }

    fun earnExp(delta: Int) {
        exp = (exp.toLong() + delta).coerceIn(0L, EXP_LIMIT.toLong()).toInt()
        TimelineMetric.check(TimelineMetric.METRIC_EXP, exp)
    }

    fun getMasterid(): Int = masterid

    fun equipAt(index: Int) {
        val item = inventory.getOrNull(index) ?: return
        if (item.equiping) unequip(item) else equip(item)
    }

    fun force_give(itmid: Int) = force_give(Item.generateItem(itmid, luckness))

    // Gives even when the slots are full; a pile item tops up its stacks first.
    fun force_give(item: Item) {
        val pile = item.template.pile
        var left = item.count
        if (pile >= 2) {
            for (it in inventory) {
                if (left <= 0) break
                if (it !== item && it.equalsWithoutCount(item) && it.count < pile) {
                    val n = (pile - it.count).coerceAtMost(left)
                    it.count += n
                    left -= n
                }
            }
        }
        var stack = item
        while (left > 0) {
            stack.count = if (pile >= 2) left.coerceAtMost(pile) else left
            left -= stack.count
            inventory.add(stack)
            stack = item.clone() as Item
        }
    }

    fun earnMoney(delta: Int, reason: Int) = earnMoney(delta.toLong(), reason)

    // Removes the whole entry, equipped or not.
    fun force_drop(item: Item) {
        val itm = findItem(item) ?: return
        inventory.remove(itm)
        takeOff(itm)
    }

    fun jumpTo(mapid: Int, x: Int, y: Int) {
        MapScreen.instance.jumpTo(mapid, x, y, MainCharTile.instance.currentDirection)
    }

    fun countItem(itmid: Int): Int = inventory.filter { it.id == itmid }.sumOf { it.count }

    fun addFpBonus(bonus: Int) {
        maxfp_bouns += bonus
    }

    // Takes count units from the stacks of that item, emptied stacks leave inventory and slots.
    fun drop(itmid: Int, count: Int) {
        var left = count
        for (it in inventory.filter { it.id == itmid }) {
            if (left <= 0) break
            left -= takeUnits(it, left)
        }
    }

    fun drop(item: Item, count: Int) {
        var left = count
        for (it in inventory.filter { it === item } + inventory.filter { it !== item && it.equalsWithoutCount(item) }) {
            if (left <= 0) break
            left -= takeUnits(it, left)
        }
    }

    // Takes one unit; false when the item is not carried.
    fun drop(item: Item): Boolean {
        val itm = findItem(item) ?: return false
        takeUnits(itm, 1)
        return true
    }

    private fun takeUnits(item: Item, count: Int): Int {
        val n = item.count.coerceAtMost(count)
        item.count -= n
        if (item.count <= 0) {
            inventory.remove(item)
            takeOff(item)
        }
        return n
    }

    private fun takeOff(item: Item) {
        equipments.indices.filter { equipments[it] === item }.forEach { equipments[it] = Item.nullItem }
        item.equiping = false
    }

    fun have(itmid: Int, count: Int): Boolean = countItem(itmid) >= count
    fun findUnequipedItem(itmid: Int): Item? = inventory.firstOrNull { it.id == itmid && !it.equiping }
    fun get_pile(itm: Item): Int = findItem(itm)?.count ?: 0

    var potential: Int
        @JvmName("potential") get() = _potential
        @JvmName("potential") set(value) {
            _potential = value
        }
    fun setPotential(value: Int) {
        _potential = value
    }

    /**
     * After a load: each equipment slot points at the carried item equal to it (or is emptied),
     * and an item counts as equipped exactly when a slot holds it.
     */
    fun refreshItems() {
        for (i in equipments.indices) {
            val e = equipments[i]
            equipments[i] = (if (Item.notNull(e)) inventory.firstOrNull { it === e } ?: inventory.firstOrNull { it == e } else null)
                ?: Item.nullItem
        }
        inventory.forEach { item -> item.equiping = equipments.any { it === item } }
    }

    fun setMasterid(masterid: Int) {
        this.masterid = masterid
    }

    val fate: String?
        get() = GameConstants.fate[(luckness / 10).coerceIn(0, GameConstants.fate.size - 1)]

    fun give_all_weapons() {
        Gmud.getWp().filter { it.kind == ItemTemplate.ITMTYPE_WEAPON }.forEach { force_give(it.id) }
    }

    // Throws GmudException when the save holds impossible skills.
    fun isCheating(): Boolean = try {
        checkCheat()
        false
    } catch (e: GmudException) {
        true
    }

    val isHungry: Boolean
        get() = food <= 0 || drink <= 0

    // Has the item but not equipped: quests check this before they take the item away.
    fun hasUnequipped(itemId: Int): Boolean = findUnequipedItem(itemId) != null

    fun getLuckness(): Int = luckness

    // Eating and drinking stop at these.
    val foodmax: Int
        get() = (getAttr(3) + 10) * 10
    val watermax: Int
        get() = (getAttr(3) + 10) * 10

    fun getLearning(skillid: Int): Int = learnings.get(skillid)
    fun setLearning(skillid: Int, value: Int) {
        learnings.put(skillid, value)
    }

    // Soul stones of NPCs that no longer exist are thrown away.
    fun checkStone() {
        inventory.filter { it.id == FuXiQin.ID_SOULSTONE && it.soulNpcId !in Gmud.getNpc().indices }.forEach { force_drop(it) }
    }

    fun getPotential(): Int = _potential

    // Looks: the base from character creation plus what was gained since.
    fun getface(): Int = looking + lookingplus

    fun checkCheat() {
        forEachSkill(SkillChecker)
    }

    fun addPot(value: Int, reason: Int) {
        val old = _potential
        _potential = (old.toLong() + value).coerceIn(0L, POT_LIMIT.toLong()).toInt()
        ResMetric.record(ResMetric.METRIC_POT, (_potential - old).toLong(), reason)
        TimelineMetric.check(TimelineMetric.METRIC_POT, _potential)
    }

    fun earnMoney(delta: Long, reason: Int) {
        val old = gold
        gold = (old + delta).coerceIn(0L, GOLD_LIMIT)
        ResMetric.record(ResMetric.METRIC_GOLD, gold - old, reason)
        TimelineMetric.check(TimelineMetric.METRIC_GOLD, gold)
    }

    companion object {
        private const val INVENTORY_SIZE = 40
        // Default uuid for a character built without one.
        const val TRIAL_UUID = "trial"
        const val EXP_LIMIT = 9999999
        const val POT_LIMIT = 9999999
        const val GOLD_LIMIT = 9999999999L
    }
}
