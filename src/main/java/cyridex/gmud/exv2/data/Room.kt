/*
 * Holds the setup and save-load routines for the game's global state, stored in Gmud and
 * Game.data. exec first runs preexec, which normalises every NPC, and then chains sell calls on
 * NPC 37. The npc overloads add NPCs to or fetch them from the global Gmud list, where each NPC's
 * id equals its list index. afterProcess resets per-session IngameData, repairs the main character
 * and the chest, and points equipment at inventory instances. It then stamps the save version.
 * validityRectify sits in the companion object so that it can run on any MainChar.
 */
package cyridex.gmud.exv2.data

import java.util.LinkedList

import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.Settings
import cyridex.gmud.exv2.adapter.Mylog
import cyridex.gmud.exv2.expand2.ktscript.ItemScript

class Room {
    fun exec() {
        preexec()
        npc(37) sell 91 sell 92

    }

    private fun preexec() {
        (0 until Gmud.getNpc().size).forEach {
            for (item in Gmud.getNpc(it).inventory.filterNotNull()) {
                // Grows the equipment array to 21 slots, padding it with Item.nullItem and copying
                // old entries by index.
                if (Gmud.getNpc(it).equipments!!.size < 21) {
                    val old = Gmud.getNpc(it).equipments
                    Gmud.getNpc(it).equipments = Array(21) { Item.nullItem }
                    old!!.forEachIndexed { i, item ->
                        Gmud.getNpc(it).equipments!![i] = item
                    }
                }
                // 让装备栏中与背包物品相等的装备指向背包里的同一个物品
                Gmud.getNpc(it).equipments!!.indices
                    .filter { index -> item == Gmud.getNpc(it).equipments!![index] }
                    .forEach { index ->
                        Gmud.getNpc(it).equipments!![index] = item
                        // The slot now holds the inventory instance itself, so flagging it here
                        // also marks that backpack item as equipped.
                        item.equiping = true
                    }
            }
            // For each NPC, this calls rectify_equipments and then pads skillsckd with -1 until it
            // has at least 7 entries.
            Gmud.getNpc().forEach {
                it.rectify_equipments()
                while (it.skillsckd.size < 7) {
                    it.skillsckd = Gmud.push_back(it.skillsckd, -1)
                }
            }
        }
        // Runs once, after all NPC loops have finished.
        ItemScript.prepare()
    }

    /**
     * Appends fresh NPCs whose id equals their index until id is a valid index. For example, with
     * a size of 30, npc(37) appends ids 30 to 37 (eight NPCs) and returns NPC 37.
     */
    infix fun npc(id: Int): Npc {
        while (Gmud.getNpc().size - 1 < id) {
            val npc = Npc()
            npc.id = Gmud.getNpc().size
            Gmud.getNpc().add(npc)
        }
        return Gmud.getNpc(id)
    }

    /**
     * The order is: clear transient flags, init data, clear the badman and niceguy events, then
     * rectify. The version is checked only when checkVersion is set.
     */
    fun afterProcess(checkVersion: Boolean = false) {
        GmudMap.tempClearedPoint.clear()
        IngameData.m1npc = -1
        IngameData.m2itm = -1
        IngameData.m3npc = -1
        IngameData.m1 = false
        IngameData.m2 = false
        IngameData.m3 = false
        Game.data.mdone = false
        Game.data.init()
        GmudMap.clearEvent(IngameData.badmanPlace)
        GmudMap.clearEvent(IngameData.niceguyPlace)
        IngameData.refresh()
        compatibilityRectify()
        validityRectify()
        // Applies the same rules to the chest. The !! throws if the chest is null.
        validityRectify(Game.data.chest!!)
        if (Game.data.syuume > Settings.NotSettings.maxSyuume) {
            Settings.NotSettings.maxSyuume = Game.data.syuume
        }
        (Gmud.mc.equipments.indices)
            .filter { Item.notNull(Gmud.mc.equipments[it]) }
            .forEach { intValue ->
                val item = Gmud.mc.inventory.firstOrNull { it == Gmud.mc.equipments[intValue] }
                if (Item.notNull(item)) {
                    Gmud.mc.equipments[intValue] = item
                    Mylog.d("Equipment set: ${item?.name}")
                }
            }
        // Null slots are replaced with Item.nullItem.
        Gmud.mc.equipments.indices.forEach {
            if (Gmud.mc.equipments[it] == null) Gmud.mc.equipments[it] = Item.nullItem
        }


        // 玩家身上没有郭襄的信时刷新郭襄事件
        val guoxiang = Gmud.findItem("郭襄的信").id
        if (!Gmud.mc.have(guoxiang)) {
            Event.refreshGuoxiang()
        }

        // Anti-cheat checks run only when not in DEBUG mode.
        if (!Gmud.DEBUG) {
            // 反作弊检测
            Gmud.mc.checkCheat()
            Gmud.mc.inventory.filterNotNull().forEach { it.antiCheatCheck() }
        }


        //兼容旧的存档
        if (checkVersion) {
            // Rejects a save when isCompat fails, or when its code is greater than the current
            // one. Otherwise loading continues.
            if (!isCompat(Gmud.mc.nowVersionCode)) {
                throw GmudException("不兼容的存档版本！")
            } else if (2021010402 < Gmud.mc.nowVersionCode) {
                throw GmudException("存档版本异常！")
            }
        }
        // The code is stamped only if no check above threw.
        Gmud.mc.nowVersionCode = 2021010402
    }

    /**
     * Pads skillsckd to 6 entries, drops chest items whose template lianyaodian is -2, and runs
     * checkStone. It then rebuilds the inventory as a new LinkedList that keeps only ids greater
     * than 0.
     */
    private fun compatibilityRectify() {
        while (Gmud.mc.skillsckd.size < 6) {
            Gmud.mc.skillsckd = Gmud.push_back(Gmud.mc.skillsckd, -1)
        }
        Game.data.chest!!.inventory.removeAll { it.template.lianyaodian == -2 }
        Gmud.mc.checkStone()
        Gmud.mc.inventory = LinkedList<Item>(Gmud.mc.inventory.filter { it.id > 0 })
    }

    fun map(id: Int): GmudMap { return Gmud.maps[id] }
    /**
     * Appends the NPC and sets its id to its new index.
     */
    fun npc(npc: Npc): Npc {
        Gmud.getNpc().add(npc)
        npc.id = Gmud.getNpc().size - 1
        return npc
    }
    fun npc(): Npc {
        val npc = Npc()
        Gmud.getNpc().add(npc)
        npc.id = Gmud.getNpc().size - 1
        return npc
    }

    companion object {
        /**
         * Clamps fame to 0–160 and maxfp to 0–9999, and re-applies exp through setExp. Skill ids
         * beyond the skill table are skipped, NPC skills are zeroed, and levels are capped (300
         * becomes 255). Slotted NPC skills become -1.
         */
        fun validityRectify(mc: MainChar = Gmud.mc, syuume: Int = Game.data.syuume) {
            if (mc.equipments.size < 21) {
                val old = mc.equipments
                mc.equipments = Array(21) { Item.nullItem }
                old.forEachIndexed { i, item ->
                    mc.equipments[i] = item
                }
            }
            mc.fame = Gmud.clamp(mc.fame, 0, 160)
            mc.maxfp = Gmud.clamp(mc.maxfp, 0, 9999)
            mc.setExp(mc.exp)
            mc.forEachSkill(object: Npc.kvSiaIterator {
                override fun execute(skillID: Int, level: Int) {
                    if (skillID >= Gmud.skill.size) return
                    val mcSkill = Gmud.skill[skillID]
                    if (mcSkill.isNpcSkill()) mc.setSkill(skillID, 0)
                    else if (level > 255) mc.setSkill(skillID, 255);
                }
            })
            mc.skillsckd.forEachIndexed { index, skillID ->
                if (skillID > -1) {
                    val mcSkill = Gmud.skill[skillID]
                    if (mcSkill.isNpcSkill()) mc.skillsckd[index] = -1
                }
            }
            mc.inventory.forEach { it.rectify() }
            // Allowed talents are talent_desc keys whose selectable value is from 0 to syuume. A
            // talent or secondTalent outside that set resets to 0.
            val trueTalentDesciption = (0 until Gmud.talent_desc.size())
                .map { Gmud.talent_desc.valueAt(it) }
                .filter { it != null && it.selectable >= 0 && it.selectable <= syuume }
            val trueTalentDesciptionKeys = trueTalentDesciption.map { Gmud.talent_desc.keyAt(Gmud.talent_desc.indexOfValue(it)) }
            if (trueTalentDesciptionKeys.none { it == mc.talent }) {
                mc.talent = 0
            }
            if (trueTalentDesciptionKeys.none { it == mc.secondTalent }) {
                mc.secondTalent = 0
            }
        }
    }
}
