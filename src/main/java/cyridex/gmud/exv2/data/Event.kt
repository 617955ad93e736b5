/*
 * Registers talk handlers per NPC id in a lazily built sparse array, and provides helpers that
 * choose random spawn tiles and rescale NPC stats from templates. Both the `talkingTriggers`
 * getter and `talkingTrigger` run `init` on first use. Each handler returns a Boolean: false on
 * the paths that do nothing, true on the paths that show a screen or change state. The bandit hunt
 * and the escort hunt both rebuild NPC 367 and share the two place fields, so starting either hunt
 * clears both earlier spawn events.
 */
package cyridex.gmud.exv2.data

import java.util.Locale

import cyridex.gmud.exv2.Game
import cyridex.gmud.exv2.GameEvent
import cyridex.gmud.exv2.Gmud
import cyridex.gmud.exv2.GmudEvent
import cyridex.gmud.exv2.MainCharTile
import cyridex.gmud.exv2.MapScreen
import cyridex.gmud.exv2.adapter.Mylog
import cyridex.gmud.exv2.adapter.SparseArray
import cyridex.gmud.exv2.battle.BattleScreen
import cyridex.gmud.exv2.battle.proc.holder.DuchangTaskBattle
import cyridex.gmud.exv2.expand.FuXiQin
import cyridex.gmud.exv2.ui.TalkingScreen
import cyridex.gmud.exv2.ui.core.MenuScreen
import cyridex.gmud.exv2.ui.core.YesNoScreen

object Event {
    /**
     * Set at the start of `init`, before any handler is registered, so the `talkingTrigger` calls
     * made inside `init` skip the re-entry check.
     */
    private var initialized = false
    private val triggers = SparseArray<GmudEvent>()

    /**
     * Reading the map first triggers registration, so callers never see an empty set of handlers.
     */
    val talkingTriggers: SparseArray<GmudEvent>
        get() {
            if (!initialized) {
                init()
            }
            return triggers
        }

    fun talkingTrigger(npcid: Int, event: GmudEvent) {
        if (!initialized) {
            init()
        }
        triggers.put(npcid, event)
    }

    /**
     * Repeats the map draw until it lands on a map whose extra info allows bad men and which is
     * not the map currently shown. This needs at least one such map to exist.
     */
    fun findRefreshPlace(): FlyPoint {
        var chosen_map: Int
        do {
            chosen_map = Gmud.rand.nextInt(Gmud.maps.size)
        } while (Gmud.maps[chosen_map].extraInfo.badmanDisabled
                || chosen_map == MapScreen.getInstance().map.id)
        var fail: Boolean
        var x: Int
        var y: Int
        // A drawn tile is rejected in three cases: any tile in its 3x3 neighbourhood holds an
        // event on a map-change tile; all four orthogonal neighbours are unwalkable; or the tile
        // itself has an event or is not plain walkable. For a width of 10, `nextInt(8)+1` yields x
        // in 1..8.
        do {
            // x falls in 1..width-2 and y in 1..height-2, so the 3x3 neighbourhood checked below
            // stays inside the map.
            x = Gmud.rand.nextInt(Gmud.maps[chosen_map].width - 2) + 1
            y = Gmud.rand.nextInt(Gmud.maps[chosen_map].height - 2) + 1

            fail = false
            for (dx in x - 1..x + 1) {
                for (dy in y - 1..y + 1) {
                    if (Gmud.maps[chosen_map].getEvent(dx, dy) > 0
                            && Gmud.maps[chosen_map].getWalkable(dx, dy) == GmudMap.MP_CHANGETO) {
                        fail = true
                        // This exits only the inner loop, but `fail` stays true, so the tile is
                        // still redrawn.
                        break
                    }
                }
            }
            if (!Gmud.maps[chosen_map].isWalkable(x - 1, y) && !Gmud.maps[chosen_map].isWalkable(x + 1, y)
                    && !Gmud.maps[chosen_map].isWalkable(x, y - 1) && !Gmud.maps[chosen_map].isWalkable(x, y + 1)) {
                fail = true
            }

            if (Gmud.maps[chosen_map].getEvent(x, y) > 0
                    || Gmud.maps[chosen_map].getWalkable(x, y) != GmudMap.MP_WALKABLE) {
                fail = true
            }
        } while (fail)
        return FlyPoint(chosen_map, x, y)
    }

    fun init() {
        if (initialized) {
            return
        }

        initialized = true
        talkingTrigger(Gmud.findNpc("武器强化师").id) {
            GameEvent.callEvent(17)
            true
        }
        talkingTrigger(Gmud.findNpc("护甲强化师").id) {
            GameEvent.callEvent(18)
            true
        }
        talkingTrigger(Gmud.findNpc("龙五").id) {
            // The casino guard offer appears only with at least 20000 exp and once the game day
            // has reached `DuchangTaskCooldownDay`. Otherwise the handler returns false.
            if (Gmud.mc.exp < 20000 || Gmud.getGameDay() < Game.data.DuchangTaskCooldownDay) {
                false
            } else {
                object : YesNoScreen("我们赌场最近缺少武功高强的护卫，这位大侠有没有兴趣来兼职？") {
                    override fun onYes() {
                        // The prompt removes itself first, then pushes the battle and after it the
                        // patrol message.
                        removeFromGame()
                        DuchangTaskBattle(Gmud.mc, Gmud.mc).pushToGame()
                        TalkingScreen("你开始在赌场里巡逻。").pushToGame()
                    }

                    override fun onNo() {
                        removeFromGame()
                    }
                }.pushToGame()
                true
            }
        }
        talkingTrigger(Gmud.findNpc("捕快").id) {
            // A player with fame of 128 or more and no escort hunt running gets the bandit quest.
            // Everyone else, including a high-fame player in the middle of an escort hunt, is
            // attacked by this NPC.
            if (Gmud.mc.fame >= 128 && !IngameData.huntingNiceguy) {
                if (IngameData.huntingBadman) {
                    TalkingScreen("在下不是请你去收服" + Gmud.getNpc(IngameData.badman).name + "吗？").pushToGame()
                } else if (IngameData.nextBadman > 0) {
                    TalkingScreen("多谢，奸邪暂时已经除尽了，请休息一下吧！(下个恶人明天才会出现)").pushToGame()
                } else {
                    // Every bandit is built into the same NPC slot, 367, by overwriting it from a
                    // template.
                    IngameData.badman = 367
                    val npc = Gmud.getNpc(IngameData.badman)
                    // Every fifth hunt, where `huntNumber % 5 == 0`, uses a boss template. For
                    // example, `huntNumber` 10 gives 360 + 2 + 0 or 3, so template 362 or 365,
                    // scaled by `applyBossTemplate`.
                    when (IngameData.huntNumber % 5) {
                        0 -> {
                            IngameData.badmanTemplate = 360 + (IngameData.huntNumber / 5) + if (Gmud.rand.nextBoolean()) {0} else {3}
                            npc.copy(IngameData.badmanTemplate)
                            applyBossTemplate(IngameData.badmanTemplate, IngameData.badman)
                            npc.flag = 4
                        }
                        else -> {
                            // Ordinary hunts copy template 184 or 185 and then randomise the name
                            // and faction. The given-name table has one row per sex, so `npc.sex`
                            // must be 0 or 1.
                            IngameData.badmanTemplate = 184 + Gmud.rand.nextInt(2)
                            npc.copy(IngameData.badmanTemplate)
                            val firstName = arrayOf("赵", "钱", "孙", "李", "周", "吴", "郑", "王")
                            val lastName = arrayOf(
                                    arrayOf("英", "雄", "豪", "杰"),
                                    arrayOf("梅", "兰", "竹", "菊"))
                            npc.setName(firstName[(Math.random() * firstName.size).toInt()] + lastName[npc.sex][(Math.random() * lastName[Gmud.getNpc(IngameData.badman).sex].size).toInt()])
                            // `Math.random()*18+1` lies in [1,19), so the faction ends up between
                            // 1 and 18.
                            npc.faction = (Math.random() * 18 + 1).toInt()
                        }
                    }
                    // Both earlier spawn events are cleared, because the escort NPC also lives in
                    // slot 367.
                    GmudMap.clearEvent(IngameData.badmanPlace)
                    GmudMap.clearEvent(IngameData.niceguyPlace)
                    val spawnPlace = Event.findRefreshPlace()
                    IngameData.badmanPlace = spawnPlace
                    npc.place(spawnPlace)
                    // The spawned NPC is 0 to 5 years older than the player.
                    npc.age = Gmud.mc.age + Gmud.rand.nextInt(6)
                    TalkingScreen("近有恶人[" + Gmud.getNpc(IngameData.badman).name + "]在" + spawnPlace.getMap().name + "为非作歹，请速去为民除害！").pushToGame()
                    Game.data.death_note.remove(npc.id)
                    IngameData.huntingBadman = true
                }
            } else {
                BattleScreen.battle(Gmud.findNpc("捕快").id)
                TalkingScreen("你不是通缉犯吗？来人，给我拿下！").pushToGame()
            }
            true
        }
        talkingTrigger(Gmud.findNpc("独脚大盗").id) {
            // Nothing happens while the player's fame is exactly 128 or a bandit hunt is active.
            // Fame above 128 only draws a defiant line.
            if (Gmud.mc.fame == 128 || IngameData.huntingBadman) {
                false
            } else if (Gmud.mc.fame > 128) {
                TalkingScreen("哼！老夫今日落入你手，要杀要剐悉听尊便！").pushToGame()
                true
            } else if (IngameData.huntingNiceguy) {
                // `niceguyPlace` was set when the escort hunt started, at the assignment below, so
                // the `!!` holds while `huntingNiceguy` is true.
                TalkingScreen("大哥啊，" + Gmud.getNpc(367).name + "还在" + IngameData.niceguyPlace!!.getMap().name + "没死呢，求您一定要帮我！").pushToGame()
                true
            } else if (IngameData.nextNiceguy > 0) {
                TalkingScreen("大恩不言谢！这样一来在明天之前小弟就可以放松了！小弟以后就靠大哥罩着了！").pushToGame()
                true
            } else {
                IngameData.niceguy = 367

                val npc = Gmud.getNpc(IngameData.niceguy)
                when (IngameData.huntNumber % 5) {
                    0 -> {
                        // This follows the same every-fifth-hunt rule as the bandit, using base
                        // 354 and flag 4096. For example, `huntNumber` 5 gives 355 or 358.
                        // Ordinary hunts use template 186 or 187.
                        IngameData.niceguyTemplate = 354 + (IngameData.huntNumber / 5) + if (Gmud.rand.nextBoolean()) {0} else {3}
                        npc.copy(IngameData.niceguyTemplate)
                        applyBossTemplate(IngameData.niceguyTemplate, IngameData.niceguy)
                        npc.flag = 4096
                    }
                    else -> {
                        IngameData.niceguyTemplate = 186 + Gmud.rand.nextInt(2)
                        npc.copy(IngameData.niceguyTemplate)
                        val firstName = arrayOf("万俟", "上官", "东方", "尉迟", "公冶", "濮阳", "淳于", "钟离")
                        val lastName = arrayOf(arrayOf("德", "财", "坚", "备", "轼", "钧"), arrayOf("奈", "樱", "绪", "花", "春", "秋"))
                        npc.setName(firstName[Gmud.rand.nextInt(firstName.size)] + lastName[npc.sex][Gmud.rand.nextInt(lastName[npc.sex].size)])
                        npc.faction = (Math.random() * 18 + 1).toInt()
                    }
                }

                // Clears both old events before placing, mirroring the bandit path.
                val pos = IngameData.badmanPlace
                val pos1 = IngameData.niceguyPlace
                GmudMap.clearEvent(pos)
                GmudMap.clearEvent(pos1)
                val spawnPlace = Event.findRefreshPlace()
                IngameData.niceguyPlace = spawnPlace
                npc.place(spawnPlace)
                npc.age = Gmud.mc.age + Gmud.rand.nextInt(6)
                TalkingScreen("大哥！小弟正在被[" + npc.name + "]追杀！如果不去" + spawnPlace.getMap().name + "杀了TA，TA就要杀了我啊！").pushToGame()
                Game.data.death_note.remove(npc.id)
                IngameData.huntingNiceguy = true
                true
            }
        }
        // `bundle` must carry the NPC's map and tile under "npcMap", "npcX" and "npcY". They are
        // used to remove her tile event and make that tile walkable once the letter is handed
        // over.
        talkingTrigger(Gmud.findNpc("郭襄").id) { bundle ->
            if (Gmud.mc.have(Gmud.findItem("郭襄的信").id)) {
                false
            } else {
                TalkingScreen("等我找到杨过大哥哥之后我一定回家，我这里有一封信你先帮我转交给我家人吧。").pushToGame()
                Gmud.mc.force_give(Gmud.findItem("郭襄的信").id)
                val npcmap = bundle.getInt("npcMap")
                val npcx = bundle.getInt("npcX")
                val npcy = bundle.getInt("npcY")
                Mylog.i("参数已获取： npcMap = %d, npcX = %d, npcY = %d", npcmap, npcx, npcy)
                Gmud.maps[npcmap].setEvent(npcx, npcy, -1)
                Gmud.maps[npcmap].setWalkable(npcx, npcy, GmudMap.MP_WALKABLE)
                Game.data.uuvsxmSwitch = false
                // Resetting the flag lets `refreshGuoxiang` choose a new place after the letter is
                // delivered.
                IngameData.guoxiang = false
                true
            }
        }
        talkingTrigger(Gmud.findNpc("黄蓉").id) {
            if (Gmud.mc.have(Gmud.findItem("郭襄的信").id)) {
                Gmud.mc.drop(Gmud.findItem("郭襄的信").id, 1)
                // Gold falls in 100..200 and potential in 0..200 plus 70 per `pjLvl`. Holding item
                // 590 multiplies both by 1.5 and truncates: gold 150 becomes 225, and a potential
                // of 260 becomes 390.
                var gold = Gmud.rand.nextInt(101) + 100
                var pot = Gmud.rand.nextInt(201) + 70 * Gmud.mc.pjLvl
                if (Gmud.mc.have(590)) {
                    gold = (gold * 1.5).toInt()
                    pot = (pot * 1.5).toInt()
                }
                TalkingScreen(String.format(Locale.getDefault(), "你被奖励了： %d金钱， %d潜能", gold, pot)).pushToGame()
                TalkingScreen("啊，这是我女儿的字……").pushToGame()
                Gmud.mc.earnMoney(gold, ResMetric.TASK_GUOXIANG)
                Gmud.mc.addPot(pot, ResMetric.TASK_GUOXIANG)
                Game.data.stat_guoxiang++
                Event.refreshGuoxiang()
                true
            } else {
                false
            }
        }
        talkingTrigger(Gmud.findNpc("戚继光").id) {
            val wpid = Gmud.findItem("神秘书信").id
            if (!Gmud.mc.have(wpid)) {
                false
            } else {
                object : YesNoScreen("这封书信上写着倭寇的一大批物资到了海边。这可是打击倭寇的好时机，大侠可否去帮忙？") {
                    override fun onYes() {
                        // The letter is consumed only when the player accepts. The jump keeps the
                        // character's current facing.
                        MapScreen.getInstance().jumpTo(91, 28, 10, MainCharTile.getInstance().currentDirection)
                        Gmud.mc.drop(wpid, 1)
                        MenuScreen.getGame().popToRootScreen()
                    }

                    override fun onNo() {
                        MenuScreen.getGame().popToRootScreen()
                    }
                }.pushToGame()
                true
            }
        }
        talkingTrigger(Gmud.findNpc("张猎户").id) {
            val kj = Gmud.findItem("芦藤铠甲").id
            // The offer requires the armour to be equipped, not merely carried.
            if (!Gmud.mc.equips(kj)) {
                false
            } else {
                object : YesNoScreen("你穿着芦藤铠甲进去应该没关系的。") {
                    override fun onYes() {
                        MapScreen.getInstance().jumpTo(67, 16, 13, MainCharTile.getInstance().currentDirection)
                        MenuScreen.getGame().popToRootScreen()
                    }

                    override fun onNo() {
                        MenuScreen.getGame().popToRootScreen()
                    }
                }.pushToGame()
                true
            }
        }
    }

    /**
     * Only records a new place and sets the flag; it returns early while a place is already
     * active.
     */
    fun refreshGuoxiang() {
        if (IngameData.guoxiang) {
            return
        }
        val spawnPlace = Event.findRefreshPlace()
        println(String.format("郭襄刷新于%s的（%d,%d）", spawnPlace.getMap().name, spawnPlace.x, spawnPlace.y))
        IngameData.guoxiangPlace = spawnPlace
        IngameData.guoxiang = true
    }

    /**
     * Arguments are passed on swapped to match `applyPreyTemplate(to, from, ...)`.
     */
    fun applyBadmanTemplate(from: Int, to: Int, rate: Float) {
        applyPreyTemplate(to, from, rate, NpcModifier.TEMPLATE_BADMAN)
    }

    fun applyNiceguyTemplate(from: Int, to: Int, rate: Float) {
        applyPreyTemplate(to, from, rate, NpcModifier.TEMPLATE_NICEGUY)
    }

    /**
     * Copies the source NPC into the target while keeping the target's own name, then scales the
     * result by `power`.
     */
    private fun applyPreyTemplate(to: Int, from: Int, rate: Float, template: NpcModifier) {
        val badman = Gmud.getNpc(to)
        val source = Gmud.getNpc(from)
        // name
        val origin_name = badman.name
        badman.copy(source)
        badman.name(origin_name)
        // 默认按潜能度的0.02修正
        val power = rate + Gmud.mc.potential / 100000 * 0.02f
        template.applyTo(badman, power)
        // 取打败masters的最高级别
        val max = (Gmud.mc.inventory.filter { it.id == FuXiQin.ID_SOULSTONE }
            .map { Gmud.getNpc(it.soulNpcId).pjLvl } + Gmud.mc.pjLvl).maxOrNull()!!
        val performance = (max - 20) / 8
        badman.attackItem.randomUpdate(performance)
        badman.equipments[2].randomUpdate(performance)
        // Sets the count of every non-null equipment item to zero.
        for (kj in badman.equipments) {
            if (Item.notNull(kj)) {
                kj.count = 0
            }
        }
        // 不要忘了badman与外功有关的属性和fame
        badman.fame = 0
        // Attack and defence are both truncated from ten times power; for example, power 1.5 gives
        // 15.
        badman.atk = (10 * power).toInt()
        badman.def = badman.atk
    }

    /**
     * Copies the template, name included, into the target and then scales it to the player. Each
     * skill becomes `lvl*(skill level+1)/100`, truncated, plus 1. For example, level 200 with
     * player skill level 99 gives 201, and no skill drops below 1.
     */
    fun applyBossTemplate(from: Int, to: Int) {
        val boss = Gmud.getNpc(to)
        val template = Gmud.getNpc(from)
        // name
        boss.copy(template)
        boss.name(template.name)
        // 修改技能等级
        val skllv = (Gmud.mc.getSkilllevel(true) + 1) * 0.01
        boss.forEachSkill { key, lvl -> boss.setSkill(key, (lvl * skllv).toInt() + 1) }
        // Gear upgrade strength is the player's `pjLvl` divided by 9.
        val performance = Gmud.mc.pjLvl / 9
        boss.attackItem.randomUpdate(performance)
        boss.equipments[2].randomUpdate(performance)
        // Hit and evasion take 30% of player attributes 6 and 7. The HP and FP bonuses take 20% of
        // attributes 10 and 11.
        boss.hit = (Gmud.mc.getAttr(6) * 0.3).toInt()
        boss.evd = (Gmud.mc.getAttr(7) * 0.3).toInt()
        boss.maxhp_bouns = (Gmud.mc.getAttr(10) * 0.2).toInt()
        boss.maxfp = boss.maxfpLimit
        boss.maxfp_bouns = (Gmud.mc.getAttr(11) * 0.2).toInt()
        // 不要忘了badman的fame
        boss.fame = 0
        boss.ads = boss.adsLimit
    }
}
