/*
 * Models one inventory item as a template index plus per-instance state: quality prefixes per
 * slot, an enhancement level from 0 to 28, engraved runes and a stack count. Most displayed stats,
 * cost, name and description are computed on each read from the template in Gmud.getWp() and the
 * quality table in Gmud.getQualities(), so they change whenever those tables or the instance
 * fields change. Enhancing raises ex_level one step at a time, and every third level from 4 adds a
 * rune drawn from a three-rune offer pool rebuilt with the item's own enhancer generator. New
 * items come from generateItem, which rolls one weighted quality per slot from a luck value.
 */
package cyridex.gmud.exv2.data

import com.badlogic.gdx.math.RandomXS128
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.adapter.Mylog
import cyridex.gmud.exv2.expand.FuXiQin
import java.io.Serializable
import java.util.Arrays
import java.util.Locale
import java.util.Random

class Item : Cloneable, Serializable {

    /**
     * One quality id per slot; 0 means the slot has no prefix, and rectify and generateItem index
     * this array by quality.slot.
     */
    var prefixes = intArrayOf(0, 0, 0, 0, 0)

    var ex_level = 0 //装备强化等级

    var enhancer: Random = RandomXS128() //强化随机数对象

    /**
     * Doubles as the soul-stone NPC id through soulNpcId, which is how name resolves the NPC for a
     * soul stone.
     */
    private var drop_rate = 100 //这一件装备的掉落倍率

    var soulNpcId: Int
        get() = drop_rate
        set(npcid) {
            drop_rate = npcid
        }

    val dropRate: Int
        get() {
            // With 383 the multiplier grows by half, truncated: a stored 100 reads as 150 and 3
            // reads as 4.
            if (Gmud.mc.have(383))
                return (drop_rate * 1.5).toInt()
            return drop_rate
        }

    private var template_id = 0

    /**
     * Current offer of up to three candidate runes; it stays the same until randomUpdate consumes
     * a rune and clears it.
     */
    var _avaliableRunes = ArrayList<Rune>(4)

    var singleDrop = false

    var code: String = ""

    var count = 1

    var equiping = false

    init {
        // Advances the generator once before any rune is drawn from it.
        enhancer.nextInt()
    }

    val runes = ArrayList<Rune>()

    fun getRuneValue(family: Int, element: Int): Int {
        var f = 0
        // Sums every rune matching both family and element, so two matching runes of value 5 give
        // 10.
        for (r in runes.filter { r -> r.a0 == family && r.a1 == element })
            f += r.value
        return f
    }

    fun getRunePrefix(family: Int, element: Int): String {
        val ss = Rune.runes[family][element]
        val counts = ss.indices.map { i ->
            runes.count { r -> r.a0 == family && r.a1 == element && r.a2 == i }
        }
        var s = ""
        // Each level index with at least one rune gives one bracketed tag, with "x2" and so on
        // when repeated; levels with none are skipped.
        counts.forEachIndexed { i, fi ->
            if (fi > 0) {
                s += "【" + Rune.runes[family][element][i] + (if (fi > 1) "x" + fi else "") + "】"
            }
        }
        return s
    }

    fun addRune(rune: Rune) {
        runes.add(rune)
    }

    //重置强化后逐级升到lvl级
    fun randomUpdate(lvl: Int) {
        // equals is structural, so this also skips any item whose fields match the cached empty
        // item.
        if (this == nullItem)
            return
        // Levels above 28 are capped, because randomUpdate() stops there anyway.
        val n = if (lvl > 28) 28 else lvl
        ex_level = 0
        runes.clear()
        for (i in 0 until n) {
            randomUpdate()
        }
    }

    //强化装备，每次升1级
    internal fun randomUpdate() {
        if (ex_level >= 28) return
        ex_level++
        val s = ex_level
        if (s > 3) {
            // Fires at levels 4, 7, 10 … 28, which is nine runes at most by level 28.
            if ((s - 1) % 3 == 0) {
                runes.add(aRandomAvaliableRune)
                // Clearing forces the next offer to be rebuilt for the next rune level.
                _avaliableRunes.clear()
            }
        }
    }

    //从符文库中抽一个
    private val aRandomAvaliableRune: Rune
        get() {
            return avaliableRunes.sample()!!
        }

    val avaliableRunes: ArrayList<Rune>
        get() {
            if (_avaliableRunes.size < 3) {
                val avRunes = this.avRunes
                // Shuffles with the item's enhancer, so offers follow that generator's sequence
                // rather than Gmud.rand.
                avRunes.shuffle(enhancer)
                while (_avaliableRunes.size < 3) {
                    // Tops the offer up to exactly three by taking from the end of the shuffled
                    // candidate list.
                    _avaliableRunes.add(avRunes.removeAt(avRunes.size - 1))
                }
            }

            return _avaliableRunes
        }

    //按已有符文数量决定新符文的等级
    private val avRunes: ArrayList<Rune>
        get() {
            val size = runes.size
            val s = intArrayOf(0, 0, 1, 1, 2, 2, 3, 3, 4)
            // The rune count picks the level: runes 1–2 get level 0, 3–4 level 1, up to level 4
            // for the ninth. Since at most nine runes are added, size never exceeds 8 here.
            val runeLevel = s[size]
            val avRunes: ArrayList<Rune>
            // Kind 5 draws only from family 1; every other kind draws from family 0 plus family 1
            // (kind 2) or family 2 (all others).
            if (kind == 5) {
                avRunes = ArrayList(Rune.runes[1].indices.map {
                    Rune(1, it, runeLevel)
                })
            } else {
                avRunes = ArrayList(14)
                for (i in Rune.runes[0].indices) {
                    avRunes.add(Rune(0, i, runeLevel))
                }
                val kindX = if (kind == 2) 1 else 2
                for (i in Rune.runes[kindX].indices) {
                    avRunes.add(Rune(kindX, i, runeLevel))
                }
            }
            return avRunes
        }

    //从未列出的候选符文中随机取最多3个
    fun refreshRunesSpecial(): List<Rune> {
        // Uses Rune equality to exclude runes already on offer, and shuffles with the default
        // generator, not enhancer. It can return fewer than three when few candidates remain.
        return avRunes.minus(avaliableRunes).shuffled().filterIndexed { i, _ -> i < 3 }
    }

    fun rectify() {
        // Removes duplicate offers, then clamps stored runes and prefixes back into the ranges the
        // generators produce.
        _avaliableRunes = ArrayList(_avaliableRunes.distinct())
        //按符文序号限制a2的上限
        runes.forEachIndexed { i, r ->
            val maxLevel = arrayOf(0, 0, 1, 1, 2, 2, 3, 3, 4)[i]
            if (r.a2 > maxLevel)
                r.a2 = maxLevel
        }
        //把前缀移回其品质所属的槽位
        prefixes.forEachIndexed { i, q ->
            val quality = Gmud.getQualities()[q]
            if (quality.id != 0 && quality.slot != i) {
                prefixes[i] = 0
                // Moves the quality id into its own slot; whatever was there before is
                // overwritten.
                prefixes[quality.slot] = q
            }
        }
    }

    //从0级强化到lvl级所需的金钱
    fun calcCastGoldCost(lvl: Int): Int {
        // Object.clone is a shallow copy, but only the copy's ex_level changes, so this item is
        // untouched.
        val item = clone() as Item
        var sum = 0
        item.ex_level = 0
        (0 until lvl).forEach { n ->
            val c = item.cost
            // (n+1)²−n² is 2n+1. With template cost 300 and no prefixes, lvl 2 gives
            // 300/30+120=130, then 600·3/30+240=300, so the total is 430.
            sum += c * ((n + 1) * (n + 1) - n * n) / 30 + (n + 1) * 120
            item.ex_level++
        }
        return sum
    }

    val template: ItemTemplate
        get() {
            if (template_id >= Gmud.getWp().size) {
                Mylog.e("Fetal Error : template id %d is out of %d", template_id, Gmud.getWp().size)
                // An out-of-range id is logged and permanently reset to template 0, so the item
                // degrades to the empty template instead of failing.
                template_id = 0
            }
            return Gmud.getWp()[template_id]
        }

    val a3: Int
        get() {
            var a3 = template.a3.toDouble()
            // Enhancement scales by 10% per level and then adds the level: base 100 at +5 gives
            // 150+5=155, before each prefix applies its multiplier then its addend in slot order.
            a3 *= 1 + ex_level * 0.1
            var a = a3.toInt()
            a += ex_level
            for (i in prefixes.indices) {
                if (prefixes[i] >= 1) {
                    a = (a * Gmud.getQualities()[prefixes[i]].a3Multi).toInt()
                    a += Gmud.getQualities()[prefixes[i]].a3Add
                }
            }
            return a
        }

    val a4: Int
        get() {
            var a = template.a4
            for (i in prefixes.indices) {
                if (prefixes[i] >= 1 && prefixes[i] < Gmud.getQualities().size) {
                    a = (a * Gmud.getQualities()[prefixes[i]].a4Multi).toInt()
                    a += Gmud.getQualities()[prefixes[i]].a4Add
                }
            }
            return a
        }

    val a5: Int
        get() {
            var a = template.a5
            for (i in prefixes.indices) {
                if (prefixes[i] >= 1) {
                    a = (a * Gmud.getQualities()[prefixes[i]].a5Multi).toInt()
                    a += Gmud.getQualities()[prefixes[i]].a5Add
                }
            }
            return a
        }

    val cost: Int
        get() {
            var q = template.cost * (ex_level + 1)
            for (i in prefixes) {
                if (i >= 1) {
                    // Cost grows linearly with level (level 2 costs three times the template cost)
                    // and then each prefix multiplies it, truncating each time.
                    q = (q * Gmud.getQualities()[i].costMulti).toInt()
                }
            }
            return q
        }

    val name: String
        get() {
            if (id == FuXiQin.ID_SOULSTONE)
                // Soul stones ignore prefixes and enhancement and are named after the NPC stored
                // in drop_rate.
                return "灵魂石：" + Gmud.getNpc(drop_rate).name
            var name = ""
            for (i in prefixes.indices) {
                val quality = Gmud.getQualities()[prefixes[i]]
                if (prefixes[i] > 0) {
                    // Qualities flagged as hidden still affect stats but add nothing to the name.
                    if (quality.show)
                        name += quality.prefix
                }
            }
            name += template.name
            if (ex_level != 0) {
                name += "+$ex_level"
            }
            return name
        }

    val id: Int
        get() = template.id

    val kind: Int
        get() = template.kind

    val subkind: Int
        get() = template.subkind

    val a6: Int
        get() = template.a6

    fun canDrop(): Boolean {
        return a6 > -1
    }

    val des: String
        get() {
            var desc = template.des
            if (runes.isNotEmpty()) {
                desc += "上面有一行小字："
                for (r in runes)
                    desc += r.str
            }
            return desc
        }

    val sellPrice: Int
        get() {
            // Sells for 95% of cost with 589, otherwise 70%; a cost of 1000 sells for 700.
            val costDc = if (Gmud.mc.have(589)) 95f / 100f else 70f / 100f
            return (cost * costDc).toInt()
        }

    override fun hashCode(): Int {
        val prime = 31
        var result = 1
        // Uses only fields that equals also compares, so equal items keep equal hashes.
        result = prime * result + ex_level
        result = prime * result + template_id
        result = prime * result + runes.hashCode()
        return result
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj)
            return true
        if (obj == null)
            return false
        if (javaClass != obj.javaClass)
            return false
        val other = obj as Item?
        if (count != other!!.count)
            return false
        if (template_id != other.template_id)
            return false
        if (ex_level != other.ex_level)
            return false
        if (runes != other.runes)
            return false
        if (drop_rate != other.drop_rate)
            return false
        if (equiping != other.equiping)
            return false
        if (template != other.template)
            return false
        if (!Arrays.equals(prefixes, other.prefixes))
            return false
        return true
    }

    fun equalsWithoutCount(obj: Any?): Boolean {
        if (this === obj)
            return true
        if (obj == null)
            return false
        if (javaClass != obj.javaClass)
            return false
        val other = obj as Item?
        if (template_id != other!!.template_id)
            return false
        if (ex_level != other.ex_level)
            return false
        if (runes != other.runes)
            return false
        // drop_rate matters only for soul stones, where it names the NPC; count and equiping are
        // ignored.
        if (template_id == FuXiQin.ID_SOULSTONE && drop_rate != other.drop_rate)
            return false
        if (template != other.template)
            return false
        if (!Arrays.equals(prefixes, other.prefixes))
            return false
        return true
    }

    fun antiCheatCheck() {
        // Debug builds skip the check entirely.
        if (Gmud.DEBUG)
            return
        val t = template
        // Only templates with a positive yuanbao value are checked; the rule for the code depends
        // on the template's paid value, and ids in NPC_ITEMS are always rejected.
        if (t.yuanbao > 0) {
            val isCheatable: Boolean
            when (t.paid) {
                0 -> isCheatable = (31 * id + 12548).toString() != code
                1, 2 -> isCheatable = code.trim().length < 5
                else -> isCheatable = false
            }
            //授权码无效或属于NPC专用物品时拒绝
            if (isCheatable or (NPC_ITEMS.indexOf(id) != -1)) {
                throw IllegalStateException(
                    String.format(
                        Locale.getDefault(),
                        "授权失败：物品编号%s，代码%s",
                        java.lang.Integer.toString(id),
                        code
                    )
                )
            }
        }
    }

    public override fun clone(): Any {
        try {
            return super.clone()
        } catch (e: CloneNotSupportedException) {
            // Item implements Cloneable, so this fallback to the shared empty item is only reached
            // if super.clone fails.
            return nullItem
        }

    }

    val isCheckingItem : Boolean get() = kind==6

    companion object {

        const val ROPE_INDEX = 19
        const val TRIANGLE_INDEX = 99

        val NPC_ITEMS = arrayOf(368, 369, 370)

        val nullItem: Item
            get() {
                if (nullItemCache == null) {
                    // Template 0 with luckness -1 rolls no prefixes, so the cached item is a plain
                    // template-0 item, built once on first access.
                    nullItemCache = generateItem(0, -1)
                }
                return nullItemCache!!
            }
        private var nullItemCache: Item? = null

        fun generateItem(template_id: Int, luckness: Int): Item {
            return generateItem(Gmud.getWp()[template_id], luckness)
        }

        fun generateItem(t: ItemTemplate, luckness: Int): Item {

            var luckness = luckness
            val i = Item()
            i.template_id = t.id
            i.equiping = false

            // A negative luckness skips prefix rolling, leaving every slot 0; values above 100 are
            // clamped.
            if (luckness > -1) {
                if (luckness > 100)
                    luckness = 100

                val qSlot = ArrayList<ArrayList<ItemQuality>>(5)
                for (qid in t.texture) {
                    val quality = Gmud.getQualities()[qid]
                    // Qualities are grouped by slot, with empty lists padding skipped slot
                    // numbers; slots without candidates keep prefix 0.
                    while (qSlot.size <= quality.slot) {
                        qSlot.add(ArrayList())
                    }
                    qSlot[quality.slot].add(quality)
                }
                val qSlotSize = qSlot.size
                for (ii in 0 until qSlotSize) {                    //槽位
                    val qThisSlot = qSlot[ii]
                    if (qThisSlot.isNotEmpty()) {
                        if (qThisSlot[0].id != 0)
                            // Unless the slot already starts with quality 0, quality 0 is added as
                            // a "no prefix" outcome.
                            qThisSlot.add(Gmud.getQualities()[0])
                        val mWeight = ArrayList<Int>(qThisSlot.size)
                        var weightSum = 0
                        for (q in qThisSlot) {
                            var mW = q.rarity
                            if (luckness > 70 && q.good > 0) mW *= 2
                            if (luckness > 89 && q.good < 0) mW *= 0
                            // Weight peaks when (good+5)·10 equals luck. Rarity 10, good 2 and
                            // luck 50 give 10·(100−20)=800; at luck 80 the rarity doubles and the
                            // weight becomes 20·90=1800.
                            mW *= 100 - Math.abs((q.good + 5) * 10 - luckness)
                            mWeight.add(mW)
                            weightSum += mW
                        }//品质

                        // weightSum must be positive here; the cumulative scan then picks the
                        // first quality whose running total exceeds rand.
                        val rand = Gmud.rand.nextInt(weightSum)
                        var lastWeight = 0
                        for (j in mWeight.indices) {
                            lastWeight += mWeight[j]
                            if (rand < lastWeight) {
                                if (qThisSlot[j].id == 0) {
                                    Mylog.d("物品%s在槽位%d的前缀被设置为[%s]。", i.name, ii, qThisSlot[j].prefix)
                                } else {
                                    Mylog.d("物品%s在槽位%d的前缀被设置为[%s]。", i.name, ii, qThisSlot[j].prefix)
                                    i.prefixes[ii] = qThisSlot[j].id
                                }
                                break
                            }
                            //权重
                        }
                    }
                }
            }
            return i
        }

        fun notNull(items: Item?): Boolean {
            // Both null and template id 0 or below count as no item, so the cached empty item also
            // counts as empty.
            return !(items == null || items.template_id <= 0)
        }
    }
}
