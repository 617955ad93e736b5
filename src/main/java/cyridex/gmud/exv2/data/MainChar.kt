package cyridex.gmud.exv2.data

import arm.Loader
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.LinkedList
import cyridex.gmud.exv2.adapter.SparseIntArray
import cyridex.gmud.exv2.battle.proc.expand.AiStrategy

/**
 * Defaults: uuid is TRIAL_UUID, sign is empty, createTime is the moment of construction.
 */
class MainChar(
    private val uuid: String = TRIAL_UUID,
    private val sign: String = "",
    private val createTime: Long = System.currentTimeMillis()
) : Npc(), Serializable {

    /**
     * Gson reads and writes this under the key "potential", not the field name.
     */
    @SerializedName("potential")
    private var _potential = 0


    private var createVersionCode = 0
    private var day = 0
    private var drink = 0
    private var food = 0
    private var lookingplus = 0
    private var month = 0
    private var nowVersionCode = 0
    private var usingRtab = false
    private var looking = 0
    private var masterid = 0
    private var luckness = 0
    private var learnings: SparseIntArray
    private var _fashion: Int
    private val acStats: List<ArrayList<Float>>
    private val resMetrics: HashMap<Int, HashMap<Int, Long>>
    private val wx: LinkedList<Pair<Int, Float>>
    private val qq: LinkedList<Pair<Int, Float>>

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

    /**
     * External bodies only become callable after the companion init has registered natives for
     * this class.
     */
    external override fun getName(): String
    external override fun setFame(fame: Int)
    external override fun isAI(): Boolean
    external override fun haveTalent(talent: Int): Boolean
    external override fun getStrategy(): AiStrategy?
    external override fun give(item: Item): Boolean
    external override fun setFp(fp: Int)
    external override fun getFp(): Int
    external override fun getFame(): Int


    //Main character only
    external fun getSimpleData(): MCSimpleData
    external fun getItemList2Show(): List<ShownItem>


    external fun isInventoryFull(): Boolean
    external fun setFashion(value: Int)
    external fun only(item: Item): Boolean
    external fun notOnly(itmid: Int): Boolean
    external fun findItem(itm: Item): Item?
    external fun getPixmap(): TextureRegion
    external fun getInventorySize(): Int
    external fun dropAt(index: Int): Boolean
    external fun earnExp(delta: Int)
    external fun getMasterid(): Int
    external fun equipAt(index: Int)
    external fun force_give(itmid: Int)
    external fun force_give(item: Item)
    external fun earnMoney(delta: Int, reason: Int)
    external fun force_drop(item: Item)
    external fun jumpTo(mapid: Int, x: Int, y: Int)
    external fun countItem(itmid: Int): Int
    external fun addFpBonus(bonus: Int)
    external fun drop(itmid: Int, count: Int)
    external fun drop(item: Item, count: Int)
    external fun drop(item: Item): Boolean
    external fun have(itmid: Int, count: Int): Boolean
    external fun findUnequipedItem(itmid: Int): Item?
    external fun get_pile(itm: Item): Int
    external fun setPotential(value: Int)

    external fun getMonth(): Int
    external fun setDrink(drink: Int)
    external fun setDay(day: Int)
    external fun getDrink(): Int
    external fun getDay(): Int
    external fun refreshItems()
    external fun setMasterid(masterid: Int)
    external fun refreshLuckness()
    external fun getFood(): Int
    external fun setMonth(month: Int)
    external fun getUsingRtab(): Boolean
    external fun getUuid(): String
    external fun setFood(food: Int)
    external fun getNowVersionCode(): Int
    external fun setLookingplus(lookingplus: Int)
    external fun getAcStats(): List<ArrayList<Float>>?
    external fun getQq(): LinkedList<Pair<Int, Float>>?
    external fun earnMoney(delta: Long, reason: Int)
    external fun getSign(): String
    external fun getCreateVersionCode(): Int
    external fun getFate(): String?
    external fun give_all_weapons()
    external fun setLooking(looking: Int)
    external fun isCheating(): Boolean
    external fun isHungry(): Boolean
    external fun hbno(flag: Int): Boolean
    external fun getLuckness(): Int
    external fun getResMetrics(): HashMap<Int, HashMap<Int, Long>>?
    external fun getCreateTime(): Long
    external fun getLookingplus(): Int
    external fun getFoodmax(): Int
    external fun setLuckness(luckness: Int)
    external fun getLooking(): Int
    external fun setLearning(skillid: Int, value: Int)
    external fun checkStone()
    external fun getPotential(): Int
    external fun setUsingRtab(usingRtab: Boolean)
    external fun getWx(): LinkedList<Pair<Int, Float>>?
    external fun getface(): Int
    external fun getLearning(skillid: Int): Int
    external fun getWatermax(): Int
    external fun checkCheat()
    external fun getFashion(): Int
    external fun setNowVersionCode(nowVersionCode: Int)
    external fun setCreateVersionCode(createVersionCode: Int)
    external fun addPot(value: Int, reason: Int)

    companion object {
        private const val INVENTORY_SIZE = 40
        // Default uuid for a character built without one.
        const val TRIAL_UUID = "trial"

        // Runs once at class load, before any instance exists. Registration must come before
        // native_special_clinit0 or any other external call. Otherwise those calls fail to link.
        init {
            Loader.registerNativesForClass(18)
            native_special_clinit0()
        }

        @JvmStatic
        private external fun native_special_clinit0()
    }
}
