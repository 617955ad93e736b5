/*
 * Buff is a timed battle effect owned by at most one Npc at a time, stored in that Npc's
 * battleData.buffInstance under its id. setTo attaches it: every buff already present may rewrite
 * the requested round count, and then either an existing buff with the same id is refreshed or
 * this instance is stored. The round setter logs each change and detaches the buff once it reaches
 * zero or below. The chaining setters record bans, filters, overrides and triggers on the
 * instance, and the getters and public properties expose them.
 */
package cyridex.gmud.exv2.battle

import cyridex.gmud.exv2.adapter.Bundle
import cyridex.gmud.exv2.adapter.SparseArray
import cyridex.gmud.exv2.adapter.SparseBooleanArray
import cyridex.gmud.exv2.adapter.SparseIntArray
import cyridex.gmud.exv2.data.Item
import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.data.addDz

/**
 * good is kept as passed and is not read in this class; the enum priority is flattened to its Int
 * value so setPriority(Int) can set any number.
 */
class Buff(name: String, val id: Int, val good: Int, priority: BuffPriority = BuffPriority.LOW, visible: Boolean = true) {


    companion object {
        fun buff(id: Int, good: Int, name: String, priority: BuffPriority): Buff {
            return Buff(name, id, good, priority)
        }

        /**
         * checkPriority passes while priority is below the purge value: against a PurgePriority of
         * 500, a LOW buff (0) passes and a HIGH buff (1000) does not.
         */
        const val PRIORITY_FIXED = 2000
        const val PRIORITY_PURGE_HIGH = 1500
        const val PRIORITY_HIGH = 1000
        const val PRIORITY_PURGE_LOW = 500
        const val PRIORITY_LOW = 0

        /**
         * Ids double as buffInstance keys, so two Buff objects with one id cannot both be stored
         * on an Npc.
         */
        const val BUFF_YINGFENSHEN = 23
        const val BUFF_FEIYINGZHAOHUAN = 27
        const val BUFF_TIANDIZIZAI = 43
        const val BUFF_QINGGONGBAOFA_YOULONG = 1011
        const val BUFF_QINGGONGBAOFA_COOLDOWN = 1010
        const val BUFF_QINGGONGBAOFA_HEXIANG = 1013
        const val BUFF_QINGGONGBAOFA_FEIDIE = 1012
        const val BUFF_QINGGONGBAOFA_WUYING = 1014
        const val BUFF_QINGGONGBAOFA_WANLIU = 1015
        const val BUFF_QINGGONGBAOFA_TAXUE = 1016
        const val BUFF_QINGGONGBAOFA_LINGBO = 1017
        const val BUFF_QINGGONGBAOFA_QINGYI = 1018
        const val BUFF_QINGGONGBAOFA_SHENXING = 1030
        const val BUFF_QINGGONGBAOFA_EMEI = 1029
        const val BUFF_QINGGONGBAOFA_KONGTONG = 1028
        const val BUFF_QINGGONGBAOFA_WUYUE = 1027
        const val BUFF_QINGGONGBAOFA_GUMU = 1026
        const val BUFF_QINGGONGBAOFA_MAOSHAN = 1025
        const val BUFF_QINGGONGBAOFA_XIONG = 1024
        const val BUFF_QINGGONGBAOFA_YUAN = 1023
        const val BUFF_QINGGONGBAOFA_GUIYING = 1022
        const val BUFF_QINGGONGBAOFA_XIAOYAO = 1021
        const val BUFF_QINGGONGBAOFA_YIWEI = 1020
        const val BUFF_QINGGONGBAOFA_GAOSU = 1019
        const val BUFF_NEIGONGBAOFA_COOLDOWN = 1100
        const val BUFF_NEIGONGBAOFA_SANHUA = 1101
        const val BUFF_NEIGONGBAOFA_PUTIAN = 1102
        const val BUFF_NEIGONGBAOFA_RENSHU = 1103
        const val BUFF_NEIGONGBAOFA_TAIJI = 1104
        const val BUFF_NEIGONGBAOFA_XUESHAN = 1105
        const val BUFF_NEIGONGBAOFA_SHENGHUO = 1106
        const val BUFF_NEIGONGBAOFA_BAHUANG = 1107
        const val BUFF_NEIGONGBAOFA_SHENGAI = 1108
        const val BUFF_NEIGONGBAOFA_XUANTIAN = 1109
        const val BUFF_NEIGONGBAOFA_XUANTIAN_DU = 1110
        const val BUFF_NEIGONGBAOFA_LONGXIANG = 1111
        const val BUFF_NEIGONGBAOFA_MAOSHAN = 1112
        const val BUFF_NEIGONGBAOFA_GUMU = 1113
        const val BUFF_NEIGONGBAOFA_ZIXIA = 1114
        const val BUFF_NEIGONGBAOFA_KONGTONG = 1115
        const val BUFF_NEIGONGBAOFA_QUANZHEN = 1116
        const val BUFF_NEIGONGBAOFA_EMEI = 1117
        const val BUFF_NEIGONGBAOFA_JIUYANG = 1118
        const val BUFF_NEIGONGBAOFA_BINGHUO = 1119
        const val BUFF_NEIGONGBAOFA_WUWANG = 1120
        const val BUFF_LINGXIYIZHI = 1200
        const val BUFF_LUOXUANJIUYING = 1201
        const val BUFF_JIUYIN_ENERGY = 1202
        const val BUFF_JIEWUDAIXING = 1203
        const val BUFF_TAIXUAN_XIAGUDANXIN = 1204
        const val BUFF_WUXIANG_SKILL = 1205
        const val BUFF_GUIKE = 1206

        const val BUFF_RUNE10 = 1002
        const val BUFF_RUNE11 = 1003
        const val BUFF_RUNE12 = 1004
        const val BUFF_LUOYING = 10
        const val BUFF_JIUYANG_SHIELD = 158
        const val BUFF_DIELINGSHNEYING = 106
        const val BUFF_RUNE13 = 1005
        const val BUFF_DZ = 1001
        const val BUFF_XIAOHUN = 1207
        const val BUFF_SHENZHAO = 1208
        const val BUFF_GEKONG_SPECIAL = 1209
        const val BUFF_RUNE15 = 1007
        const val BUFF_ZIRANZHUFU = 142
        const val BUFF_NUYIKUANGJI = 11009
    }

    /**
     * Set by setTo and cleared when the round count runs out; a non-null value ties this instance
     * to one Npc, and setTo throws if another Npc is given.
     */
    internal var battler: Npc? = null
    var name = name
    var priority = priority.value
    val tag = Bundle()

    // Java sees only the chaining setVisible below.
    var visible = visible
        @JvmSynthetic set

    fun isVisible(): Boolean = visible

    fun setVisible(visible: Boolean): Buff {
        this.visible = visible
        return this
    }

    fun setPriority(priority: BuffPriority): Buff {
        return setPriority(priority.value)
    }

    fun setPriority(priority: Int): Buff {
        this.priority = priority
        return this
    }

    fun checkPriority(purgePriority: PurgePriority): Boolean {
        return priority < purgePriority.value
    }

    var onDmgListener: ((Buff, Int, Npc, Boolean) -> Unit)? = null // Buff，伤害量，对手,攻击方效果
    /**
     * Backing value for round; setTo writes it directly, so the first store skips the setter's log
     * and removal.
     */
    private var roundLeft: Int = 0
    var round: Int
        get() = roundLeft
        set(_round) {
        // The new count is stored even when no Npc owns the buff; logging and removal happen only
        // while battler is set.
        roundLeft = _round
        val npc = battler
        if (npc != null) {
            BattleLog.appendVerbose("${npc.name}的Buff【$name】的剩余回合数被设置为${_round}")
            // Zero or a negative count ends the buff, for example when round is set to 0 or
            // existing.round is given a non-positive total in setTo.
            if(roundLeft <= 0 ) {
                if (id == Buff.BUFF_QINGGONGBAOFA_WUYUE) {
                    // The "dz" tag defaults to 0, so a WUYUE buff that never stored one gives
                    // nothing back.
                    val dz = tag.getInt("dz", 0)
                    npc.opponent.addDz(dz) //记录的dz加回给对手
                }

                // Clearing battler first lets this instance be passed to setTo for a different Npc
                // later without the guard throwing.
                battler = null
                // Removal is by id, so it drops whichever buff holds this id on the Npc.
                npc.battleData!!.buffInstance.remove(id)
                BattleLog.appendLog("%s的Buff【%s】已被移除", npc.name, name)
            }
        }
    }
    var isStuntBanned: Boolean = false //禁绝特技
        private set
    var isAttackBanned: Boolean = false //禁绝攻击
        private set
    var isItemBanned: Boolean = false //禁绝物品
        private set
    var isXiqiBanned: Boolean = false //禁绝内息
        private set

    @JvmOverloads
    fun banStunt(ban: Boolean = true): Buff {
        isStuntBanned = ban
        return this
    }

    @JvmOverloads
    fun banAttack(ban: Boolean = true): Buff {
        isAttackBanned = ban
        return this
    }

    @JvmOverloads
    fun banItem(ban: Boolean = true): Buff {
        isItemBanned = ban
        return this
    }

    @JvmOverloads
    fun banXiqi(ban: Boolean = true): Buff {
        isXiqiBanned = ban
        return this
    }

    fun putIntTag(key: String,value: Int): Buff {
        tag.putInt(key, value)
        return this
    }

    var onRoundStartTrigger: (()->Unit)? = null
    var onRoundOverTrigger: (()->Unit)? = null

    fun setOnRoundOverTrigger(trigger: (()->Unit)?): Buff{
        onRoundOverTrigger = trigger
        return this
    }

    fun setOnRoundStartTrigger(trigger: (()->Unit)?): Buff{
        onRoundStartTrigger = trigger
        return this
    }

    /**
     * Applied by setTo to every buff later set on the same Npc: it receives the incoming buff and
     * its round count and returns the count to use; returning 0 cancels the set.
     */
    var setBuffFilter: ((Buff, Int) -> Int)? = null
        private set


    var weaponOverride: Item? = null
        private set
    var weaponOverridePriority: Int = 0
        private set
    var battlePixmapOverride: String? = null


    /**
     * Item.nullItem stands for an empty hand; passing false clears the override. Both use override
     * priority 0.
     */
    fun disarm(disarmed: Boolean = true): Buff {
        if(disarmed) setWeaponOverride(Item.nullItem, 0) else setWeaponOverride(null, 0)
        return this
    }
    /**
     * One filter per attribute id; setOnGetAttrFilter and onGetAttr both replace any earlier
     * filter for that attribute.
     */
    private val attrFilter = SparseArray<(Int)->Int>()

    fun setOnGetAttrFilter(attr: Int, filter: (Int)->Int): Buff {
        attrFilter.put(attr, filter)
        return this
    }
    fun onGetAttr(attr: Int, filter: (Int)->Int): Buff {
        attrFilter.put(attr, filter)
        return this
    }
    fun onSetBuff(filter: (Buff, Int) -> Int): Buff {
        setBuffFilter = filter
        return this
    }

    private var onExpireListener: (()->Unit)? = null
    fun onExpire(onExpireListener: () -> Unit): Buff {
        this.onExpireListener = onExpireListener
        return this
    }
    fun getAttrFilter(attr: Int) = attrFilter[attr]
    /**
     * Only runs the listener; the round count and the buffInstance entry are left as they are.
     */
    fun expire() {
        onExpireListener?.invoke()
    }

    private var _immuneAnti: Boolean = false // 抗性免疫

    fun isImmuneAnti(): Boolean = _immuneAnti

    fun setImmuneAnti(value: Boolean): Buff {
        _immuneAnti = value
        return this
    }

    fun setWeaponOverride(weapon: Item?, priority: Int): Buff {
        weaponOverride = weapon
        weaponOverridePriority = priority
        return this
    }

    /**
     * Requires npc.battleData to be non-null, because the !! below throws otherwise.
     */
    fun setTo(npc: Npc, _round: Int, cumulative: Boolean = false): Buff {
        if(battler != null && battler != npc) throw IllegalStateException("buff重复于多个NPC！")
        battler = npc

        var nround = _round
        npc.battleData!!.let {
            // Filters chain in buffInstance order, each seeing the previous result: with a halving
            // filter, 6 becomes 3, and a second one makes it 1. The buff being set is included if
            // it is already stored.
            for (i in 0 until it.buffInstance.size()) {
                val buff = it.buffInstance.valueAt(i)
                // 已有Buff的过滤器可修改回合数，为0时不再设置
                buff.setBuffFilter?.let { filter ->
                    nround = filter.invoke(this, nround)
                    // An early return leaves battler pointing at npc even though nothing was
                    // stored.
                    if(nround == 0) return this
                }
            }

            val existing = it.buffInstance.get(id)
            // A different instance with the same id keeps its place and only gets the new count
            // through the round setter. This object is returned but is not stored. With
            // cumulative, 3 remaining plus 2 requested gives 5.
            if (existing != null && existing != this) {
                if(cumulative) nround += existing.round
                BattleLog.appendLog("正在为%s的设置Buff：【%s】，%d", npc.name, name, nround)
                existing.round = nround
                BattleLog.appendLog("%s添加了Buff【%s】，持续%d回合", npc.name, name, nround)
                return this
            } else {
                BattleLog.appendLog("正在为%s的设置Buff：【%s】，%d", npc.name, name, nround)
                // A filtered or requested count of 0 removes any entry under this id instead of
                // storing this buff.
                if (nround == 0) {
                    it.buffInstance.delete(id)
                } else {
                    // Negative counts are stored as given; only the round setter treats them as
                    // expired.
                    roundLeft = nround
                    it.buffInstance.put(id, this)
                }
                BattleLog.appendLog("%s添加了Buff【%s】，持续%d回合", npc.name, name, nround)
            }
        }
        return this
    }


    /**
     * setSkillLvlFilter only appends to this list and nothing here clears it, so filters added
     * twice both stay.
     */
    val skillLvlFilters: MutableList<(Buff, Int, Int)->Int> = ArrayList()

    private val _stuntWeaponTypes = SparseBooleanArray()

    fun setStuntWeaponType(weaponSlot: Int) {
        // Each call toggles the slot: the first sets it true, and a second call on the same slot
        // sets it back to false.
        _stuntWeaponTypes.put(weaponSlot, !_stuntWeaponTypes.get(weaponSlot))
    }

    fun getStuntWeaponType(weaponSlot: Int) = _stuntWeaponTypes.get(weaponSlot)

    private val _equipingSkillOverride = SparseIntArray()

    fun setEquipingSkillOverride(equippos: Int, skillID: Int) {
        _equipingSkillOverride.put(equippos, skillID)
    }

    /**
     * -1 means no override is set for that equip position.
     */
    fun getEquipingSkillOverride(equippos: Int) = _equipingSkillOverride.get(equippos, -1)

    fun setSkillLvlFilter(filter: (Buff, Int, Int)->Int): Buff {
        skillLvlFilters += filter
        return this
    }
}
