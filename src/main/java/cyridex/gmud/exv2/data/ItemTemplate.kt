/*
 * Describes one item kind: its name, price, stack limit, categories, descriptions, textures and
 * attribute modifiers, mostly readable from outside but settable only inside the class. Equality
 * and hashing use only id, so two templates with the same id match in equals checks and as map
 * keys whatever their other fields hold. The companion gives numeric codes for item types and
 * subkinds.
 */
package cyridex.gmud.exv2.data

import java.io.Serializable

class ItemTemplate : Serializable {
    var id = 0
        private set
    lateinit var name //name，第一字符为颜色代码
            : String
        private set
    var cost = 0
        private set //init=cost
    var pile = 0
        private set //叠放上限，即携带限制：≥2 时同种物品叠放，0 或 1 为单件
    var kind = 0
        private set //小类别，药物为恢复类，食物为回复类
    var subkind = 0
        private set //更小类别，如果是武器/装备，则为其武器类型，其他为对应分类编号，可参见使用脚本
    var lianyaodian = -1
    var useLimit = 0
        private set //如果是装备，可以使用的等级
    lateinit var des: String //简述，不可以有颜色代码，可以不存在，以\n分隔
        private set
    var useScript = false
        private set
    lateinit var texture: MutableCollection<Int> //两个dw_id
        private set
    lateinit var des2: String //带颜色详述，可以不存在，以@分隔,显示悬浮框时候指定
        private set
    lateinit var modifiers: MutableList<AttrModifier> //属性修饰符
        private set

    /**
     * The class must match exactly, so a subclass instance never equals a plain ItemTemplate even
     * with the same id.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (javaClass != other.javaClass) return false
        other as ItemTemplate
        return id == other.id
    }

    /**
     * Uses only id, in line with equals; id 5 hashes to 36.
     */
    override fun hashCode(): Int {
        return 31 + id
    }


    //允许存入仓库
    val storable: Boolean = true
    var yuanbao = 0
        private set //出售期望得到的元宝
    var paid = 0
        private set
    var a3 = 0
        private set
    var a4 = 0
        private set //是否双刀，既是否多计算一次力量
    var a5 = 0
        private set
    var a6 = 0
        private set

    var scoreCost = 0
        private set//当前可兑换积分，使用脚本限制
    var timelineRecorder: Boolean = false//用于决定使用时候是否播放动画
    var findTaskExp = 0
        private set
    val triggerOnUse: Int = -1

    /**
     * SUBKIND_ARMOR and ITMTYPE_WEAPON are both 2, so a bare number alone doesn't show which code
     * set it belongs to.
     */
    companion object {
        const val SUBKIND_DAO = 1
        const val SUBKIND_JIAN = 6
        const val SUBKIND_QUANJIAO = 11
        const val SUBKIND_ARMOR = 2

        const val SUBKIND_CHENGHAO1 = 19
        const val SUBKIND_CHENGHAO2 = 20

        const val ITMTYPE_FOOD = 0
        const val ITMTYPE_MEDIC = 1
        const val ITMTYPE_WEAPON = 2
        const val ITMTYPE_EQUIPMENT = 3
        const val ITMTYPE_OTHER = 4
        const val ITMTYPE_ANQI = 5
        const val ITMTYPE_CHENGHAO = 6

        const val SHUI_TONG = 88//水桶
    }
}
