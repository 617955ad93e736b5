/*
 * Holds the talk handlers, one per NPC. Each sN method takes the Npc being spoken to, reads the
 * main character from room.mc() and story flags from room.data.others, and then does one of three
 * things: nothing, speak and change state at once, or queue a longer dialogue object with
 * room.putLinear. A flag counts as a done step only when it is the string "true", and a missing
 * key (null) means the step is still open. Handlers that speak directly write their flag before
 * talking, so a repeat talk finds the step closed. Many handlers form chains in which one method
 * writes the flag that the next method's condition needs.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.js.JsRoom
import cyridex.gmud.exv2.data.MainChar
import cyridex.gmud.exv2.data.Npc
import kotlin.jvm.internal.Ref

/**
 * File-level getter that reads JsRoom.instance on every access. Inside TalkingScript the object's
 * own room property takes precedence, because a member of the implicit receiver wins over a
 * top-level declaration.
 */
internal val room get() = JsRoom.instance


/**
 * A singleton whose room is fixed when the object is first initialized. The separate callback
 * classes reach the same room through TalkingScript.room.
 */
object TalkingScript {

    /**
     * Assigned once in init from getRoom() and never reassigned (val), so every handler and
     * callback shares this one instance and does not look the room up again.
     */
    val room: JsRoom

    init {
        room = getRoom()
    }

    // 身上装备着的那一件不计入可交换的数量
    fun exchange(s1: String, s2: String, itm1: Int, count: Int, itm2: Int) {
        val mc = room.mc()
        // Worked example: carrying 3 of itm1 with one worn gives 3 - 1 = 2 usable, which is enough
        // for count 2; with none worn all 3 count. When the count falls short nothing is queued
        // and this path shows no text. The character is handed over boxed in a Ref.ObjectRef, the
        // same holder the other callback classes take.
        if ((if (mc.equips(itm1)) mc.countItem(itm1) - 1 else mc.countItem(itm1)) >= count) {
            // TalkingScriptExchange takes s2 last, after itm2, which is not the order exchange receives
            // its arguments in.
            room.putLinear(TalkingScriptExchange(
                    s1,
                    Ref.ObjectRef<MainChar>().apply { element = mc }, itm1, count, itm2, s2
            ))
        }
    }

    /**
     * The one-line handlers from here on only supply NPC-specific text, ids and counts to
     * exchange. This one wants 2 of item 6 from the player (itm1) and passes item 40 as itm2.
     */
    fun s1(npc: Npc) = exchange("太棒了,你用糖葫芦跟我换了吧! ", "你给我的糖葫芦真好吃。", 6, 2, 40)

    fun s4(npc: Npc) = exchange("我用这把祖传的宝刀换你身上的猪肉,你换吗? ", "真是谢谢你啊,我的祖传宝刀还好用吗? ", 5, 1, 12)

    /**
     * The count of 18 is compared after one worn copy is subtracted, so with one item 7 equipped
     * the player must carry 19.
     */
    fun s12(npc: Npc) = exchange("太好了,我可以吃你的豆腐吗? ", "嘻嘻,穿上很漂亮吧. ", 7, 18, 54)

    /**
     * Picks the reward before exchange runs. Math.random() * 100 lies in [0, 100), so the branches
     * split 50, 30, 15 and 5 percent. For example, a roll of 87.3 fails < 50 and < 80 but passes <
     * 95, which gives item 36. A new draw is made on every talk, even when exchange then finds
     * fewer than 12 of item 74 and queues nothing.
     */
    fun s19(npc: Npc) {
        val mc = room.mc()
        val num = Math.random() * 100
        val s: String
        val i: Int
        if (num < 50) {
            s = "一张破卡"
            i = 193
        } else if (num < 80) {
            s = "一个破肚兜"
            i = 192
        } else if (num < 95) {
            s = "一把破剑"
            i = 36
        } else {
            s = "一双破鞋子"
            i = 174
        }
        // The drawn name s is spliced into the reply and the drawn id becomes itm2, so the text
        // always matches the item handed over.
        exchange("这位客官身上的鱼可以送给小人吗? ", "我前天钓鱼钓上来$s,留著也是无用,就送给客官了! ", 74, 12, i)
    }

    fun s29(npc: Npc) = exchange("你身上的老花镜反正也用不到,送给他吗? ", "太感谢了,看你也是穷小子,这件精制布衣就送给你了! ", 40, 1, 43)

    fun s36(npc: Npc) = exchange("老夫一生致力于炼丹,你身上的仙丹可否让我研究研究! ", "大恩不言谢,这件“金环锁子甲”乃赵云遗物,老夫就送给你了! ", 10, 1, 62)

    fun s46(npc: Npc) = exchange("你身上这两页纸好眼熟,能给我看看吗? ", "你看,加上这两页,就是一本书了! ", 69, 1, 68)

    fun s63(npc: Npc) = exchange("你有笔,太好了,借我用一下吧! ", "真是太谢谢你了，这是我昨天在无量洞捡到的笔记本，送给你好了! ", 72, 1, 71)

    fun s67(npc: Npc) = exchange("你身上的白玉箫是我家公子以前身上之物,可否送给我以作纪念 ", "门主送给我一把“红拂尘”,我无意学武,就送给你了! ", 29, 1, 28)

    /**
     * Needs 10 of item 2 after the worn-copy adjustment. Item 70 is passed as itm2.
     */
    fun s89(npc: Npc) = exchange("包子!我最爱吃的包子!不管那么多了,你给我包子,我就用这本书跟你换了! ", "你的包子真好吃,呵呵! ", 2, 10, 70)

    fun s235(npc: Npc) = exchange("这不是我掉落的霸王枪枪头么，可否还给我? ", "谢谢你了，这幅随笔画就留给你做纪念了! ", 288, 1, 238)

    fun s86(npc: Npc) = exchange("胖次!还给我! ", "心愿已了，这个你拿去! ", 225, 1, 259)

    fun s216(npc: Npc) = exchange("你是否看到过我的饭卡? ", "谢谢了，这本我收藏的陆小凤手记你拿去吧! ", 210, 1, 310)

    fun s196(npc: Npc) = exchange("这铠甲好眼熟，可以给我看看么？ ", "这是我捡到的玩意，就送给你吧! ", 182, 1, 143)

    /**
     * Asks for 3 of item 297. s310 below also looks at item 297, but with its own count of 2.
     */
    fun s309(npc: Npc) = exchange("再收集三颗钛晶，我铸造的神兵就完成了,可否助我一臂之力？", "我的愿望终于实现了！既然这神兵和你有缘，就送给你好了。 ", 297, 3, 272)

    fun s354(npc: Npc) = exchange("把鬼玺还我！", "这令牌归你了。 ", 298, 2, 299)

    fun s369(npc: Npc) = exchange("我的账本丢了，可否帮帮忙？", "这是我店里最稀有的东西，现在属于你了！ ", 327, 1, 326)

    /**
     * Reads 法术的精髓 but never writes it. While the flag stays null and item 334 is held, every talk
     * queues the same dialogue again.
     */
    fun s288(npc: Npc) {
        val mc = room.mc()
        if (room.data.others["法术的精髓"] == null && room.mc().have(334)) {
            room.putLinear(TalkingScriptS288Option1(mc))
        }
    }

    /**
     * Same pattern as s288, keyed on 罡斩的帮助 and item 78. s432 grants title 523 once that flag reads
     * "true".
     */
    fun s287(npc: Npc) {
        val mc = room.mc()
        if (room.data.others["罡斩的帮助"] == null && room.mc().have(78)) {
            room.putLinear(TalkingScriptS287Option1(mc))
        }
    }

    /**
     * The branches are tested in order. Holding 5 or more of item 337 always takes the first
     * dialogue, and the 桃花岛密道 branch is reached only with fewer than 5. TalkingScriptS236Home is
     * passed as is, with no character.
     */
    fun s236(npc: Npc) {
        val mc = room.mc()
        if (mc.countItem(337)>= 5) {
            room.putLinear(TalkingScriptS236(Ref.ObjectRef<MainChar>().apply { element = mc }))
        } else if (room.data.others["桃花岛密道"] == "true") {
            room.putLinear(TalkingScriptS236Home)
        }
    }

    /**
     * Gated on 学梵文 being unset and item 338 being held. This method does not write the flag.
     */
    fun s153(npc: Npc) {
        val mc = room.mc()
        if (room.data.others["学梵文"] == null && room.mc().have(338)) {
            room.putLinear(TalkingScriptS153(Ref.ObjectRef<MainChar>().apply { element = mc }))
        }
    }

    /**
     * Acts at once, without a queued dialogue. Item 186 must be equipped, not just carried, and
     * skill 86 must appear in skillsckd. The flag 谢烟客的指点 is written right after learn(176, 1), so
     * the grant happens at most once while the flag keeps that value.
     */
    fun s205(npc: Npc) {
        val mc = room.mc()
        if (mc.faction == 19 && mc.sex == 0 && mc.equips(186)) {
            val skills = mc.skillsckd
            if (skills.contains(86) && room.data.others["谢烟客的指点"] == null) {
                mc.learn(176, 1)
                room.data.others["谢烟客的指点"] = "true"
                room.putTalking("既然我们有缘，就指点一下你好了！")
            }
        }
    }

    /**
     * First of four donation steps, s256 to s259. Each step needs item 332, its own 捐款 flag unset,
     * the previous flag "true", and gold strictly above a rising bar: 30,000,000, 60,000,000,
     * 90,000,000, then 120,000,000. The test uses >, so gold of exactly 30,000,000 does not open
     * this step.
     */
    fun s256(npc: Npc) {
        val mc = room.mc()
        if (room.data.others["捐款1"] == null && mc.gold > 30000000 && room.mc().have(332)) {
            room.putLinear(TalkingScriptS256(Ref.ObjectRef<MainChar>().apply { element = mc }))
        }
    }

    /**
     * Opens only after 捐款1 is "true". Gold of 60,000,001 is the smallest amount that passes.
     */
    fun s257(npc: Npc) {
        val mc = room.mc()
        if (room.data.others["捐款1"] == "true" && room.data.others["捐款2"] == null && mc.gold > 60000000 && room.mc().have(332)) {
            room.putLinear(TalkingScriptS257(Ref.ObjectRef<MainChar>().apply { element = mc }))
        }
    }

    fun s258(npc: Npc) {
        val mc = room.mc()
        if (room.data.others["捐款2"] == "true" && room.data.others["捐款3"] == null && mc.gold > 90000000 && room.mc().have(332)) {
            room.putLinear(TalkingScriptS258(Ref.ObjectRef<MainChar>().apply { element = mc }))
        }
    }

    /**
     * Last donation step: 捐款3 must be "true" and 捐款4 unset. None of these four methods writes its
     * own flag.
     */
    fun s259(npc: Npc) {
        val mc = room.mc()
        if (room.data.others["捐款3"] == "true" && room.data.others["捐款4"] == null && mc.gold > 120000000 && room.mc().have(332)) {
            room.putLinear(TalkingScriptS259(Ref.ObjectRef<MainChar>().apply { element = mc }))
        }
    }

    /**
     * All five tests must hold at once: sex 1, level 50 or more, attribute 23 at least 10,000,
     * attribute 11 at least 1,500, and 史婆婆剧情 unset.
     */
    fun s116(npc: Npc) {
        val mc = room.mc()
        if (mc.sex == 1 && mc.getPJLvl() >= 50 && room.mc().getAttr(23) >= 10000 && mc.getAttr(11) >= 1500 && room.data.others["史婆婆剧情"] == null) {
            room.putLinear(TalkingScriptS116(Ref.ObjectRef<MainChar>().apply { element = mc }))
        }
    }

    /**
     * Both branches need faction 19, sex 0 and skill 86 at 120 or more. The first also needs item
     * 550 and an unset 石破天的帮助, and the second needs that flag "true". So Option1 is offered before
     * the flag is written and Option2 after it, and neither is offered if the flag holds any other
     * string.
     */
    fun s335(npc: Npc) {
        val mc = room.mc()
        if (mc.faction == 19 && mc.sex == 0 && mc.have(550) && mc.getSkill(86) >= 120 && room.data.others["石破天的帮助"] == null) {
            room.putLinear(TalkingScriptS335Option1(mc))
        } else if (mc.faction == 19 && mc.sex == 0 && mc.getSkill(86) >= 120 && room.data.others["石破天的帮助"] == "true") {
            room.putLinear(TalkingScriptS335Option2(mc))
        }
    }

    /**
     * Opens the 科勒剧情 chain. It needs 20 or more of item 6 after the worn-copy adjustment of
     * countItem, and 科勒剧情1 unset.
     */
    fun s390(npc: Npc) {
        val mc = room.mc()
        if (mc.countItem(6)>= 20 && room.data.others["科勒剧情1"] == null) {
            room.putLinear(TalkingScriptS390Option1(mc))
        }
    }

    /**
     * Continues the chain only once 科勒剧情1 is "true" and step 2 is still open. The queued object
     * takes no character.
     */
    fun s381(npc: Npc) {
        val mc = room.mc()
        if (room.data.others["科勒剧情1"] == "true" && room.data.others["科勒剧情2"] == null) {
            room.putLinear(TalkingScriptS381Option1)
        }
    }

    /**
     * Uses hasUnequipped, so a worn item 362 does not satisfy it. Opens the 枪法剧情 chain at step 1.
     */
    fun s437(npc: Npc) {
        if (room.mc().hasUnequipped(362) && room.data.others["枪法剧情1"] == null) {
            room.putLinear(TalkingScriptS437Option1)
        }
    }

    /**
     * Chain step: 枪法剧情1 "true" leads here, and this method writes step 2, which s433 needs.
     * Writing the flag before talking means a second talk to this NPC says nothing.
     */
    fun s446(npc: Npc) {
        val mc = room.mc()
        if (room.data.others["枪法剧情1"] == "true" && room.data.others["枪法剧情2"] == null) {
            room.data.others["枪法剧情2"] = "true"
            room.putTalking("不必切磋了！你的枪法过于生疏，有空还是和雪山派那个老菜鸟学学吧。")
        }
    }

    /**
     * Third step: needs 枪法剧情2 from s446 and writes 枪法剧情3 for s398.
     */
    fun s433(npc: Npc) {
        val mc = room.mc()
        if (room.data.others["枪法剧情2"] == "true" && room.data.others["枪法剧情3"] == null) {
            room.data.others["枪法剧情3"] = "true"
            room.putTalking("和我学？算了吧！我都是和百里中正学的，你找他吧！")
        }
    }

    /**
     * The first branch wins while step 3 is done and step 4 is open. The second branch, keyed on
     * steps 5 and 6, can match only when the first does not, and it queues a dialogue instead of
     * speaking.
     */
    fun s398(npc: Npc) {
        val mc = room.mc()
        if (room.data.others["枪法剧情3"] == "true" && room.data.others["枪法剧情4"] == null) {
            room.data.others["枪法剧情4"] = "true"
            room.putTalking("教你也不是不可以，听闻五岳剑派废墟附近藏有减肥的秘法，帮我拿来就行！")
        } else if (room.data.others["枪法剧情5"] == "true" && room.data.others["枪法剧情6"] == null) {
            room.putLinear(TalkingScriptS398Option1(mc))
        }
    }

    /**
     * The reward branch needs faction 19, level 80 or more, 10 or more of item 546, and both 枪法剧情1
     * and 情书剧情 unset. It consumes 10, learns skill 159 and pays 500,000. If any of those tests
     * fails but at least one item 546 is held, the else branch takes one and pays 50,000. For
     * example, 12 copies at level 60 pay out 50,000 per talk, one copy at a time.
     */
    fun s502(npc: Npc) {
        val mc = room.mc()
        if (mc.faction == 19 && mc.getPJLvl() >= 80 && mc.countItem(546)>= 10 && room.data.others["枪法剧情1"] == null && room.data.others["情书剧情"] == null) {
            mc.learn(159, 1)
            room.putNotification("你跑腿数次，领悟了武功「神行百变」！")
            mc.drop(546, 10)
            mc.earnMoney(500000, 0)
            room.data.others["情书剧情"] = "true"
            room.putTalking("谢谢你给我送信，这是酬劳。")
        } else if (mc.have(546)) {
            mc.drop(546, 1)
            mc.earnMoney(50000, 0)
            room.putTalking("谢谢你给我送信，这是酬劳。")
        }
    }

    /**
     * Requires skill 127 of 100 or more and item 188, with 寻找郭襄 unset.
     */
    fun s466(npc: Npc) {
        val mc = room.mc()
        if (room.data.others["寻找郭襄"] == null && room.mc().getSkill(127)>= 100 && room.mc().have(188)) {
            room.putLinear(TalkingScriptS466Option1(mc))
        }
    }

    /**
     * Requires item 371 held, skill 124 of 250 or more, and 送枪 unset.
     */
    fun s402(npc: Npc) {
        val mc = room.mc()
        if (mc.have(371) && room.mc().getSkill(124)>= 250 && room.data.others["送枪"] == null) {
            room.putLinear(TalkingScriptS402Option1(mc))
        }
    }

    /**
     * All three items 189, 190 and 191 must be carried together. Opens the 饰品剧情 chain.
     */
    fun s430(npc: Npc) {
        val mc = room.mc()
        if (mc.have(189) && mc.have(190) && mc.have(191) && room.data.others["饰品剧情1"] == null) {
            room.putLinear(TalkingScriptS430Option1(mc))
        }
    }

    /**
     * The 饰品剧情 chain alternates on 穿越: s465 and s376 need the string "false", while s438 and s460
     * need "true". A missing 穿越 (null) matches neither, so the chain cannot advance while that key
     * is unset.
     */
    fun s465(npc: Npc) {
        val mc = room.mc()
        if (room.data.others["饰品剧情2"] == "true" && room.data.others["穿越"] == "false" && room.data.others["饰品剧情3"] == null) {
            room.data.others["饰品剧情3"] = "true"
            room.putTalking("根据书上记载，污毒十分霸道，只有获得北斗七星祝福的人才能免疫它！")
        }
    }

    /**
     * Needs step 3 from s465 plus 穿越 "true", and writes step 4 for s376.
     */
    fun s438(npc: Npc) {
        val mc = room.mc()
        if (room.data.others["饰品剧情3"] == "true" && room.data.others["穿越"] == "true" && room.data.others["饰品剧情4"] == null) {
            room.data.others["饰品剧情4"] = "true"
            room.putTalking("别逗了！那可是污毒，中者立毙，我可不想死，不信去问贾壮宪！")
        }
    }

    /**
     * Needs step 4 plus 穿越 "false", and writes step 5 for s460.
     */
    fun s376(npc: Npc) {
        val mc = room.mc()
        if (room.data.others["饰品剧情4"] == "true" && room.data.others["穿越"] == "false" && room.data.others["饰品剧情5"] == null) {
            room.data.others["饰品剧情5"] = "true"
            room.putTalking("据我所知，【七彩玉灵芝】能解百毒，这应该是解污毒的唯一希望了！")
        }
    }

    /**
     * The first branch closes step 6 and also writes 结束穿越. The second branch needs step 6 already
     * done, so because of else-if it can match only on a later talk, never in the same call that
     * wrote step 6.
     */
    fun s460(npc: Npc) {
        val mc = room.mc()
        if (room.data.others["饰品剧情5"] == "true" && room.data.others["穿越"] == "true" && room.data.others["饰品剧情6"] == null) {
            room.data.others["饰品剧情6"] = "true"
            room.data.others["结束穿越"] = "true"
            room.putTalking("【七彩玉灵芝】的下落我已经占卜出来了！帮我找到“易运之兵”就告诉你。")
        } else if (mc.hasUnequipped(360) && room.data.others["饰品剧情6"] == "true" && room.data.others["饰品剧情7"] == null) {
            room.putLinear(TalkingScriptS460Option1(mc))
        }
    }

    /**
     * No flag is checked here, so every talk with 2 or more of item 297 and an unequipped item 272
     * queues the dialogue again.
     */
    fun s310(npc: Npc) {
        val mc = room.mc()
        if (mc.countItem(297)>= 2 && mc.hasUnequipped(272)) {
            room.putLinear(TalkingScriptS310Option1(mc))
        }
    }

    /**
     * An equipped item 19 does not count. The 进入古墓 flag checked here also feeds title 524 in s432.
     */
    fun s234(npc: Npc) {
        val mc = room.mc()
        if (room.data.others["进入古墓"] == null && room.mc().hasUnequipped(19)) {
            room.putLinear(TalkingScriptS234(Ref.ObjectRef<MainChar>().apply { element = mc }))
        }
    }

    /**
     * hp is converted to Double before dividing, so the ratio keeps its fraction. For example, hp
     * 900 against getAttr(10) of 4000 gives 0.225, which passes ≤ 0.25, while 3000 gives 0.75 and
     * fails; integer division would truncate both to 0. The three-skill sum must be at most 0, and
     * masterid must equal 481 exactly.
     */
    fun s480(npc: Npc) {
        val mc = room.mc()
        if (room.mc().masterid == 481 && room.mc().sex == 0 && room.mc().hp.toDouble() / room.mc().getAttr(10) <= 0.25 && room.mc().getSkill(139)>= 100 && room.mc().getSkill(135) + room.mc().getSkill(143) + room.mc().getSkill(144) <= 0 && room.data.others["紫霞剧情"] == null) {
            room.data.others["紫霞剧情"] = "true"
            room.putTalking("我把【紫霞秘籍】藏在了中间石壁的夹层里，你受伤太重，只有它能救你一命了！")
        }
    }

    /**
     * Gives item 381 directly with force_give after writing 辟邪剧情. Requires masterid other than
     * 486, skill 147 at most 0, and skill 136 at least 120.
     */
    fun s165(npc: Npc) {
        val mc = room.mc()
        if (room.mc().masterid != 486 && room.mc().getSkill(147) <= 0 && room.mc().getSkill(136) >= 120 && room.data.others["辟邪剧情"] == null) {
            room.data.others["辟邪剧情"] = "true"
            mc.force_give(381)
            room.putTalking("你的内功似乎和我的家传剑法颇有关联，如此有缘，我把秘籍传你好了！")
        }
    }

    /**
     * Attribute 8 must be at most 5,000, and four specific items must be carried unequipped. s279,
     * s260 and s266 then advance 崆峒剧情 one step per talk.
     */
    fun s289(npc: Npc) {
        val mc = room.mc()
        if (room.mc().getAttr(8)<= 5000 && room.mc().hasUnequipped(41) && room.mc().hasUnequipped(46) && room.mc().hasUnequipped(48) && room.mc().hasUnequipped(49) && room.data.others["崆峒剧情"] == null) {
            room.putLinear(TalkingScriptS289Option1(mc))
        }
    }

    /**
     * Needs 崆峒剧情 "true" and writes 崆峒剧情2 for s260.
     */
    fun s279(npc: Npc) {
        val mc = room.mc()
        if (room.data.others["崆峒剧情"] == "true" && room.data.others["崆峒剧情2"] == null) {
            room.data.others["崆峒剧情2"] = "true"
            room.putTalking("无忌哥哥事务繁忙，抽不开身，请你帮帮他！")
        }
    }

    /**
     * Needs step 2 and writes 崆峒剧情3, which s266 reads to finish the chain.
     */
    fun s260(npc: Npc) {
        val mc = room.mc()
        if (room.data.others["崆峒剧情2"] == "true" && room.data.others["崆峒剧情3"] == null) {
            room.data.others["崆峒剧情3"] = "true"
            room.putTalking("那就麻烦帮我跑个腿，送个口信给我义父吧！")
        }
    }

    /**
     * Queues TalkingScriptS261, with no character, whenever attribute 23 reaches 15,000 and 倚天剑1
     * is unset. s508 and then s503 follow once 倚天剑1 is "true".
     */
    fun s261(npc: Npc) {
        val mc = room.mc()
        if (room.mc().getAttr(23)>= 15000 && room.data.others["倚天剑1"] == null) {
            room.putLinear(TalkingScriptS261)
        }
    }

    /**
     * Needs level and room.data.stat_hunts each at 50 or more, plus 宝典剧情 already "true". It writes
     * 蛛儿剧情1.
     */
    fun s264(npc: Npc) {
        val mc = room.mc()
        if (room.mc().getPJLvl() >= 50 && room.data.stat_hunts >= 50 && room.data.others["蛛儿剧情1"] == null && room.data.others["宝典剧情"] == "true") {
            room.data.others["蛛儿剧情1"] = "true"
            room.putTalking("哎，蛛儿整天不见踪影，估计又去偷练那阴毒武功了，真是头疼！")
        }
    }

    /**
     * 倚天剑 step 2: needs step 1 "true" and writes step 2, which s503 needs.
     */
    fun s508(npc: Npc) {
        val mc = room.mc()
        if (room.data.others["倚天剑1"] == "true" && room.data.others["倚天剑2"] == null) {
            room.data.others["倚天剑2"] = "true"
            room.putTalking("原来是师傅的佩剑，劳烦你交给师傅吧！")
        }
    }

    /**
     * Final 倚天剑 step: writes 倚天剑3, so this NPC stays silent on later talks.
     */
    fun s503(npc: Npc) {
        val mc = room.mc()
        if (room.data.others["倚天剑2"] == "true" && room.data.others["倚天剑3"] == null) {
            room.data.others["倚天剑3"] = "true"
            room.putTalking("竟然真的找到了，太好了，万分感谢！")
        }
    }

    /**
     * Final 崆峒剧情 step: writes step 4 before giving item 405, so the book is given at most once
     * while the flag keeps that value.
     */
    fun s266(npc: Npc) {
        val mc = room.mc()
        if (room.data.others["崆峒剧情3"] == "true" && room.data.others["崆峒剧情4"] == null) {
            room.data.others["崆峒剧情4"] = "true"
            mc.force_give(405)
            room.putTalking("辛苦你了，看你天赋不错，我早已退出江湖，这本秘籍于我已无用，就当是酬劳吧！")
        }
    }

    /**
     * Level must be exactly 0. Having 古墓拜师3 set blocks the offer, and 全真拜师 is written as the offer
     * is spoken.
     */
    fun s492(npc: Npc) {
        val mc = room.mc()
        if (room.mc().getPJLvl() == 0 && room.data.others["古墓拜师3"] == null && room.data.others["全真拜师"] == null) {
            room.data.others["全真拜师"] = "true"
            room.putTalking("看你资质不错，却不懂武功，要不要入我全真门下？")
        }
    }

    /**
     * Queues TalkingScriptS510. On confirmation that callback drops item 212 and writes 刀剑秘密2,
     * which closes this condition.
     */
    fun s510(npc: Npc) {
        val mc = room.mc()
        if (room.mc().have(212) && room.data.others["刀剑秘密2"] == null) {
            room.putLinear(TalkingScriptS510(Ref.ObjectRef<MainChar>().apply { element = mc }))
        }
    }

    /**
     * No flag: every talk with 50 or more of item 193 queues the dialogue again.
     */
    fun s245(npc: Npc) {
        val mc = room.mc()
        if (mc.countItem(193)>= 50) {
            room.putLinear(TalkingScriptS245(Ref.ObjectRef<MainChar>().apply { element = mc }))
        }
    }

    /**
     * Needs 6 or more of item 99. 已获得绣花针 closes the offer once written.
     */
    fun s16(npc: Npc) {
        val mc = room.mc()
        if (mc.countItem(99)>= 6 && room.data.others["已获得绣花针"] == null) {
            room.putLinear(TalkingScriptS16(Ref.ObjectRef<MainChar>().apply { element = mc }))
        }
    }

    /**
     * All three items must be unequipped. TalkingScriptS85 drops these three and writes 已获得屠龙刀
     * when the player confirms.
     */
    fun s85(npc: Npc) {
        val mc = room.mc()
        if (mc.hasUnequipped(15) && mc.hasUnequipped(24) && mc.hasUnequipped(31) && room.data.others["已获得屠龙刀"] == null) {
            room.putLinear(TalkingScriptS85(Ref.ObjectRef<MainChar>().apply { element = mc }))
        }
    }

    /**
     * No flag gate: the dialogue is queued every time item 358 is held.
     */
    fun s139(npc: Npc) {
        val mc = room.mc()
        if (mc.have(358)) {
            room.putLinear(TalkingScriptS139(Ref.ObjectRef<MainChar>().apply { element = mc }))
        }
    }

    /**
     * No flag gate: the dialogue is queued every time item 289 is held.
     */
    fun s140(npc: Npc) {
        val mc = room.mc()
        if (mc.have(289)) {
            room.putLinear(TalkingScriptS140(Ref.ObjectRef<MainChar>().apply { element = mc }))
        }
    }

    /**
     * First of fourteen handlers that all need syuume 5, game_difficulty 3 and an unset 专属武器. Once
     * any of them writes that flag, all the others are blocked, so at most one of these weapons is
     * handed out while the flag stays set. The gift is built by room.genItem from the id and the
     * character's luckness. fame must equal 160 exactly.
     */
    fun s491(npc: Npc) {
        val mc = room.mc()
        if (room.data.syuume == 5 && room.data.game_difficulty == 3 && room.mc().age <= 18 && room.mc().getSkill(153)>=255 && room.mc().fame == 160 && room.data.stat_hunts>=750 && room.mc().have(216) && room.data.others["专属武器"] == null) {
            room.data.others["专属武器"] = "true"
            mc.force_give(room.genItem(410, mc.luckness))
            room.putTalking("你如此年纪竟已掌握我教武功精髓，还用其除恶扬善，扬我门威，我甚是欣慰，此乃我全真教绝世神兵，就交给你了！")
        }
    }

    /**
     * maxfp_bouns must equal 500 exactly, not merely reach it.
     */
    fun s110(npc: Npc) {
        val mc = room.mc()
        if (room.data.syuume == 5 && room.data.game_difficulty == 3 && mc.maxfp_bouns == 500 && mc.getPJLvl() >= 255 && mc.getSkill(38)>=255 && mc.getAttr(9)>=450 && mc.have(344) && room.data.others["专属武器"] == null) {
            room.data.others["专属武器"] = "true"
            mc.force_give(room.genItem(411, mc.luckness))
            room.putTalking("后生可畏啊！没想到我这“天下第一”的称号也该拱手让人了，这把神剑自然也就归你了！")
        }
    }

    /**
     * agi must equal 30 exactly, and getface() must be 50 or more for sex 1.
     */
    fun s58(npc: Npc) {
        val mc = room.mc()
        if (room.data.syuume == 5 && room.data.game_difficulty == 3 && mc.sex == 1 && mc.getface() >= 50 && mc.getSkill(10)>=255 && mc.agi == 30 && mc.have(228) && room.data.others["专属武器"] == null) {
            room.data.others["专属武器"] = "true"
            mc.force_give(room.genItem(412, mc.luckness))
            room.putTalking("没想到你不但美若天仙，天赋惊人，还精通诗词歌赋，我这神兵终于有新的主人了！")
        }
    }

    /**
     * gold is compared with 0L because it is a Long. gold must be exactly 0, attribute 8 exactly
     * 9,999,999, and str exactly 30.
     */
    fun s80(npc: Npc) {
        val mc = room.mc()
        if (room.data.syuume == 5 && room.data.game_difficulty == 3 && mc.gold == 0L && mc.getAttr(8)== 9999999 && mc.getSkill(22)>=255 && mc.str == 30 && mc.have(138) && room.data.others["专属武器"] == null) {
            room.data.others["专属武器"] = "true"
            mc.force_give(room.genItem(413, mc.luckness))
            room.putTalking("看你武艺高强，却身无分文，就知道你没有忘记扶危济困的宗旨，我教神器终于可以交到你手上了！")
        }
    }

    /**
     * potential must be exactly 0, age at least 30, and attribute 10 at least 4,000.
     */
    fun s262(npc: Npc) {
        val mc = room.mc()
        if (room.data.syuume == 5 && room.data.game_difficulty == 3 && mc.getAttr(10)>=4000 && mc.age >= 30 && mc.getSkill(79)>=255 && mc.potential == 0 && mc.have(263) && room.data.others["专属武器"] == null) {
            room.data.others["专属武器"] = "true"
            mc.force_give(room.genItem(414, mc.luckness))
            room.putTalking("你来的正好，这是教主准备授予你的神兵，之前由于情况紧急暂借于我，现在物归原主了！")
        }
    }

    /**
     * The agi + bon sum must reach 50, for example 30 + 20. Both items 304 and 349 must be held.
     */
    fun s305(npc: Npc) {
        val mc = room.mc()
        if (room.data.syuume == 5 && room.data.game_difficulty == 3 && mc.getAttr(11)>=6000 && mc.agi+mc.bon >= 50 && mc.getSkill(96)>=255 && mc.have(304) && mc.have(349) && room.data.others["专属武器"] == null) {
            room.data.others["专属武器"] = "true"
            mc.force_give(room.genItem(415, mc.luckness))
            room.putTalking("你进步如此神速，唐影锻造的武器竟然都不能满足你了，我只好把镇门神兵拿出来了！")
        }
    }

    /**
     * The sum of attributes 10 and 11 must reach 12,000, for example 7,000 + 5,000. Attribute 8
     * must equal 9,999,999.
     */
    fun s47(npc: Npc) {
        val mc = room.mc()
        if (room.data.syuume == 5 && room.data.game_difficulty == 3 && mc.getAttr(10)+mc.getAttr(11)>= 12000 && mc.getSkill(14)>=255 && mc.getPJLvl() >= 255 && mc.getAttr(8)== 9999999 && mc.have(24) && room.data.others["专属武器"] == null) {
            room.data.others["专属武器"] = "true"
            mc.force_give(room.genItem(416, mc.luckness))
            room.putTalking("我当年行走江湖偶得一把宝刀，看你我投缘，就赠予你好了！")
        }
    }

    /**
     * stat_hunts of 500 or more is read from room.data, not from the character. wxg must equal 30.
     */
    fun s406(npc: Npc) {
        val mc = room.mc()
        if (room.data.syuume == 5 && room.data.game_difficulty == 3 && mc.getAttr(9)>=900 && mc.getSkill(112)>=255 && room.data.stat_hunts>=500 && mc.wxg == 30 && mc.have(347) && room.data.others["专属武器"] == null) {
            room.data.others["专属武器"] = "true"
            mc.force_give(room.genItem(417, mc.luckness))
            room.putTalking("这把神器你拿着，以后除魔卫道的重任就落在你肩上了！")
        }
    }

    /**
     * Needs skills 26 and 28 both at 255 or more, and both items 153 and 225.
     */
    fun s94(npc: Npc) {
        val mc = room.mc()
        if (room.data.syuume == 5 && room.data.game_difficulty == 3 && mc.getAttr(7)>=100 && mc.getSkill(26)>=255 && mc.getSkill(28)>=255 && mc.have(153) && mc.have(225) && room.data.others["专属武器"] == null) {
            room.data.others["专属武器"] = "true"
            mc.force_give(room.genItem(419, mc.luckness))
            room.putTalking("千万不要把胖次的事情说出去，作为交换，这把神刀是你的了！")
        }
    }

    /**
     * Needs sex 0, bon exactly 30, and maxfp_bouns exactly 500.
     */
    fun s101(npc: Npc) {
        val mc = room.mc()
        if (room.data.syuume == 5 && room.data.game_difficulty == 3 && mc.sex == 0 && mc.getSkill(34)>=255 && mc.maxfp_bouns == 500 && mc.bon == 30 && mc.have(33) && room.data.others["专属武器"] == null) {
            room.data.others["专属武器"] = "true"
            mc.force_give(room.genItem(420, mc.luckness))
            room.putTalking("这是用赤龙骨打造而成的神剑，它的上一个主人萧龙已经背叛师门，希望你引以为戒，扬我门威！")
        }
    }

    /**
     * gold must be exactly 0 and fame exactly 160, with stat_hunts of 1,000 or more.
     */
    fun s232(npc: Npc) {
        val mc = room.mc()
        if (room.data.syuume == 5 && room.data.game_difficulty == 3 && mc.gold == 0L && mc.getSkill(104)>=255 && mc.fame == 160 && room.data.stat_hunts>=1000 && mc.have(266) && room.data.others["专属武器"] == null) {
            room.data.others["专属武器"] = "true"
            mc.force_give(room.genItem(422, mc.luckness))
            room.putTalking("这把神器可以随时感应永恒之树的状况，守护它的任务就交给你了！")
        }
    }

    /**
     * str must equal 30 exactly. Skills 106 and 43 must each reach 255.
     */
    fun s170(npc: Npc) {
        val mc = room.mc()
        if (room.data.syuume == 5 && room.data.game_difficulty == 3 && mc.str == 30 && mc.getSkill(106)>=255 && mc.getSkill(43)>=255 && mc.getPJLvl() >= 255 && mc.have(348) && room.data.others["专属武器"] == null) {
            room.data.others["专属武器"] = "true"
            mc.force_give(room.genItem(423, mc.luckness))
            room.putTalking("你每日念诵佛经，佛法早已精通，是时候继承我的衣钵了，这佛棍拿去吧！")
        }
    }

    /**
     * Needs gold and potential both at exactly 0, plus items 229 and 160.
     */
    fun s200(npc: Npc) {
        val mc = room.mc()
        if (room.data.syuume == 5 && room.data.game_difficulty == 3 && mc.gold == 0L && mc.getSkill(64)>=255 && mc.potential == 0 && mc.have(229) && mc.have(160) && room.data.others["专属武器"] == null) {
            room.data.others["专属武器"] = "true"
            mc.force_give(room.genItem(424, mc.luckness))
            room.putTalking("这是当年郭巨侠赠予的神兵，我用不习惯，就转赠给你好了！")
        }
    }

    /**
     * Not one of the 专属武器 group: it has its own 老人赠言 flag, needs faction 0, and gives nothing but
     * text.
     */
    fun s248(npc: Npc) {
        val mc = room.mc()
        if (mc.have(539) && mc.faction == 0 && room.data.others["老人赠言"] == null) {
            room.data.others["老人赠言"] = "true"
            room.putTalking("此剑吹毛利断，削铁如泥，真是不可多得啊！")
        }
    }

    /**
     * The str + agi sum must reach 45, for example 30 + 15, and attributes 6 + 7 must reach 150.
     */
    fun s469(npc: Npc) {
        val mc = room.mc()
        if (room.data.syuume == 5 && room.data.game_difficulty == 3 && mc.str + mc.agi >= 45 && mc.getSkill(131)>=255 && mc.getAttr(6)+mc.getAttr(7)>= 150 && mc.getAttr(8)== 9999999 && mc.have(142) && room.data.others["专属武器"] == null) {
            room.data.others["专属武器"] = "true"
            mc.force_give(room.genItem(425, mc.luckness))
            room.putTalking("这段时间你为古墓派四处奔波，辛苦了，这是婆婆的一点心意，收下吧！")
        }
    }

    // 逐项检查条件并发放对应称号，各项互不排斥
    fun s432(npc: Npc) {
        val mc = room.mc()
        // !(sum < 1275) is the same as sum ≥ 1275, which is met, for example, when each of the
        // five skills is 255 (5 × 255). Each later have(...) && !(sum < N) test sets N to its
        // number of summed skills times 255.
        if(mc.have(420)&&!(mc.getSkill(30)+mc.getSkill(31)+mc.getSkill(32)+mc.getSkill(33)+mc.getSkill(34)<1275)){
            mc.force_give(384)
        }
        if(mc.have(411)&&!(mc.getSkill(35)+mc.getSkill(36)+mc.getSkill(37)+mc.getSkill(38)+mc.getSkill(39)+mc.getSkill(163)<1530)){
            mc.force_give(385)
        }
        if(mc.have(416)&&!(mc.getSkill(11)+mc.getSkill(12)+mc.getSkill(13)+mc.getSkill(14)+mc.getSkill(15)<1275)){
            mc.force_give(386)
        }
        if(mc.have(419)&&!(mc.getSkill(26)+mc.getSkill(27)+mc.getSkill(28)+mc.getSkill(29)<1020)){
            mc.force_give(387)
        }
        if(mc.have(412)&&!(mc.getSkill(10)+mc.getSkill(16)+mc.getSkill(17)+mc.getSkill(18)+mc.getSkill(19)+mc.getSkill(20)<1530)){
            mc.force_give(388)
        }
        if(mc.have(413)&&!(mc.getSkill(21)+mc.getSkill(22)+mc.getSkill(23)+mc.getSkill(24)+mc.getSkill(25)<1275)){
            mc.force_give(389)
        }
        // Negating a chain of < tests joined by && means that any one of the three skill sets
        // reaching its own bar grants 390. For example, the eight-skill set at 2040 is enough even
        // when the other two sets are low.
        if(mc.have(421)&&!(mc.getSkill(46)+mc.getSkill(51)+mc.getSkill(52)+mc.getSkill(53)+mc.getSkill(99)+mc.getSkill(105)+mc.getSkill(190)<1785&&mc.getSkill(10)+mc.getSkill(41)+mc.getSkill(46)+mc.getSkill(51)+mc.getSkill(53)+mc.getSkill(99)+mc.getSkill(105)+mc.getSkill(190)<2040&&mc.getSkill(46)+mc.getSkill(51)+mc.getSkill(53)+mc.getSkill(98)+mc.getSkill(99)+mc.getSkill(105)+mc.getSkill(190)<1785)){
            mc.force_give(390)
        }
        if(mc.have(423)&&!(mc.getSkill(43)+mc.getSkill(57)+mc.getSkill(58)+mc.getSkill(59)+mc.getSkill(60)+mc.getSkill(106)<1530)){
            mc.force_give(391)
        }
        if(mc.have(424)&&!(mc.getSkill(56)+mc.getSkill(63)+mc.getSkill(64)+mc.getSkill(65)+mc.getSkill(66)+mc.getSkill(192)<1530)){
            mc.force_give(392)
        }
        if(mc.have(414)&&!(mc.getSkill(48)+mc.getSkill(50)+mc.getSkill(77)+mc.getSkill(78)+mc.getSkill(79)+mc.getSkill(80)+mc.getSkill(81)+mc.getSkill(102)<2040)){
            mc.force_give(393)
        }
        if(mc.have(415)&&!(mc.getSkill(90)+mc.getSkill(91)+mc.getSkill(92)+mc.getSkill(94)+mc.getSkill(95)+mc.getSkill(96)<1530)){
            mc.force_give(394)
        }
        if(mc.have(422)&&!(mc.getSkill(40)+mc.getSkill(47)+mc.getSkill(87)+mc.getSkill(88)+mc.getSkill(89)+mc.getSkill(103)+mc.getSkill(104)<1785)){
            mc.force_give(395)
        }
        if(mc.have(417)&&!(mc.getSkill(110)+mc.getSkill(111)+mc.getSkill(112)+mc.getSkill(113)+mc.getSkill(114)+mc.getSkill(115)+mc.getSkill(116)+mc.getSkill(117)+mc.getSkill(118)<2295)){
            mc.force_give(396)
        }
        if(mc.have(425)&&!(mc.getSkill(127)+mc.getSkill(128)+mc.getSkill(129)+mc.getSkill(130)+mc.getSkill(131)+mc.getSkill(132)+mc.getSkill(133)+mc.getSkill(134)+mc.getSkill(191)<2295)){
            mc.force_give(397)
        }
        // Any one of items 426 to 430, combined with any one of the five six-skill sets at 1530 or
        // more, grants 398.
        if((mc.have(426)||mc.have(427)||mc.have(428)||mc.have(429)||mc.have(430))&&!(mc.getSkill(135)+mc.getSkill(137)+mc.getSkill(140)+mc.getSkill(141)+mc.getSkill(142)+mc.getSkill(145)<1530&&mc.getSkill(135)+mc.getSkill(137)+mc.getSkill(138)+mc.getSkill(139)+mc.getSkill(143)+mc.getSkill(145)<1530&&mc.getSkill(135)+mc.getSkill(137)+mc.getSkill(138)+mc.getSkill(139)+mc.getSkill(144)+mc.getSkill(145)<1530&&mc.getSkill(136)+mc.getSkill(137)+mc.getSkill(138)+mc.getSkill(139)+mc.getSkill(145)+mc.getSkill(147)<1530&&mc.getSkill(136)+mc.getSkill(137)+mc.getSkill(138)+mc.getSkill(139)+mc.getSkill(145)+mc.getSkill(146)<1530)){
            mc.force_give(398)
        }
        if(mc.have(418)&&!(mc.getSkill(49)+mc.getSkill(148)+mc.getSkill(149)+mc.getSkill(150)<1020)){
            mc.force_give(399)
        }
        if(mc.have(410)&&!(mc.getSkill(42)+mc.getSkill(151)+mc.getSkill(152)+mc.getSkill(153)+mc.getSkill(154)+mc.getSkill(155)+mc.getSkill(156)+mc.getSkill(157)+mc.getSkill(158)<2295)){
            mc.force_give(400)
        }
        if(mc.have(534)&&!(mc.getSkill(165)+mc.getSkill(169)+mc.getSkill(170)+mc.getSkill(171)+mc.getSkill(172)+mc.getSkill(173)<1530)){
            mc.force_give(401)
        }
        // Any of items 560, 561 or 562, combined with any one of the three ten-skill sets at 2550
        // or more, grants 402.
        if((mc.have(560)||mc.have(561)||mc.have(562))&&!(mc.getSkill(174)+mc.getSkill(175)+mc.getSkill(180)+mc.getSkill(181)+mc.getSkill(159)+mc.getSkill(160)+mc.getSkill(44)+mc.getSkill(168)+mc.getSkill(166)+mc.getSkill(107)<2550&&mc.getSkill(176)+mc.getSkill(177)+mc.getSkill(178)+mc.getSkill(182)+mc.getSkill(159)+mc.getSkill(161)+mc.getSkill(186)+mc.getSkill(167)+mc.getSkill(168)+mc.getSkill(188)<2550&&mc.getSkill(179)+mc.getSkill(183)+mc.getSkill(184)+mc.getSkill(185)+mc.getSkill(159)+mc.getSkill(162)+mc.getSkill(187)+mc.getSkill(73)+mc.getSkill(168)+mc.getSkill(189)<2550)){
            mc.force_give(402)
        }
        // These three sums share nine skills and differ only in the first term (119, 97, 120), so
        // raising the shared skills can unlock several of 403, 404 and 406 at once.
        if(mc.getSkill(119)+mc.getSkill(54)+mc.getSkill(55)+mc.getSkill(61)+mc.getSkill(68)+mc.getSkill(69)+mc.getSkill(72)+mc.getSkill(85)+mc.getSkill(86)+mc.getSkill(124)>=2550){
            mc.force_give(403)
        }
        if(mc.getSkill(97)+mc.getSkill(54)+mc.getSkill(55)+mc.getSkill(61)+mc.getSkill(68)+mc.getSkill(69)+mc.getSkill(72)+mc.getSkill(85)+mc.getSkill(86)+mc.getSkill(124)>=2550){
            mc.force_give(404)
        }
        if(mc.getSkill(120)+mc.getSkill(54)+mc.getSkill(55)+mc.getSkill(61)+mc.getSkill(68)+mc.getSkill(69)+mc.getSkill(72)+mc.getSkill(85)+mc.getSkill(86)+mc.getSkill(124)>=2550){
            mc.force_give(406)
        }
        // Needs every title granted above from 384 to 404, plus 406 and 504. 504 is granted only
        // further down, after this test has already run.
        if(mc.have(384)&&mc.have(385)&&mc.have(386)&&mc.have(387)&&mc.have(388)&&mc.have(389)&&mc.have(390)&&mc.have(391)&&mc.have(392)&&mc.have(393)&&mc.have(394)&&mc.have(395)&&mc.have(396)&&mc.have(397)&&mc.have(398)&&mc.have(399)&&mc.have(400)&&mc.have(401)&&mc.have(402)&&mc.have(403)&&mc.have(404)&&mc.have(406)&&mc.have(504)){
            mc.force_give(436)
        }
        if(mc.fame==160){
            mc.force_give(478)
        }
        if(mc.fame==0){
            mc.force_give(479)
        }
        if(mc.countItem(78)>= 99){
            mc.force_give(481)
        }
        if(mc.countItem(1)>= 20&&mc.countItem(2)>= 20&&mc.countItem(3)>= 10&&mc.countItem(4)>= 15&&mc.countItem(5)>= 20&&mc.countItem(6)>= 20&&mc.countItem(7)>= 20&&mc.countItem(74)>= 99&&mc.countItem(156)>= 99&&mc.countItem(159)>= 10&&mc.countItem(233)>= 30&&mc.countItem(252)>= 3&&mc.countItem(253)>= 5&&mc.countItem(254)>= 10&&mc.countItem(255)>= 5&&mc.countItem(256)>= 5&&mc.countItem(335)>= 10){
            mc.force_give(482)
        }
        // Placed after the tests that grant 481 and 482, so those grants come before this check in
        // the same call.
        if(mc.have(481)&&mc.have(482)){
            mc.force_give(480)
        }
        if(mc.food>= mc.foodmax){
            mc.force_give(483)
        }
        if(mc.drink>= mc.watermax){
            mc.force_give(484)
        }
        // The gold tiers do not exclude each other: 60,000,000 gold passes the first two tests and
        // gets 487 and 486, but not 485.
        if(mc.gold>= 5000000){
            mc.force_give(487)
        }
        if(mc.gold>= 50000000){
            mc.force_give(486)
        }
        if(mc.gold>= 500000000){
            mc.force_give(485)
        }
        // hp must equal getAttr(10) exactly; one point below fails.
        if(mc.hp==mc.getAttr(10)){
            mc.force_give(488)
        }
        if(mc.fp==0){
            mc.force_give(489)
        }
        if(mc.getAttr(9)>= 150){
            mc.force_give(490)
        }
        // Attribute 9 at 300 or more passes both this test and the 150 test above, so the
        // character gets both 490 and 491.
        if(mc.getAttr(9)>= 300){
            mc.force_give(491)
        }
        if(mc.getAttr(8)==0){
            mc.force_give(492)
        }
        if(mc.getAttr(8)>= 500000){
            mc.force_give(493)
        }
        if(mc.getAttr(8)>= 5000000){
            mc.force_give(494)
        }
        if(mc.potential==0){
            mc.force_give(495)
        }
        if(mc.age==25){
            mc.force_give(496)
        }
        if(mc.age==1000){
            mc.force_give(497)
        }
        // The three tests split on sex values 0, 1 and 2, so a character with getface() of 50 or
        // more gets only the one title for their value.
        if(mc.sex==0&&mc.getface()>= 50){
            mc.force_give(498)
        }
        if(mc.sex==1&&mc.getface()>= 50){
            mc.force_give(499)
        }
        if(mc.sex==2&&mc.getface()>= 50){
            mc.force_give(500)
        }
        if(mc.countItem(8)>= 30&&mc.countItem(9)>= 30&&mc.countItem(10)>= 30&&mc.countItem(86)>= 3&&mc.countItem(145)>= 20&&mc.countItem(146)>= 3&&mc.countItem(147)>= 3&&mc.countItem(163)>= 3&&mc.countItem(194)>= 5&&mc.countItem(195)>= 3&&mc.countItem(221)>= 10&&mc.countItem(230)>= 3&&mc.countItem(258)>= 99&&mc.countItem(259)>= 1&&mc.countItem(260)>= 8&&mc.countItem(261)>= 5&&mc.countItem(585)>= 3){
            mc.force_give(501)
        }
        if(mc.countItem(202)>= 30&&mc.countItem(203)>= 30&&mc.countItem(204)>= 30&&mc.countItem(205)>= 30&&mc.countItem(206)>= 30&&mc.countItem(207)>= 30&&mc.countItem(220)>= 99&&mc.countItem(224)>= 1&&mc.countItem(238)>= 1){
            mc.force_give(502)
        }
        if(mc.countItem(148)>= 5&&mc.countItem(149)>= 4&&mc.countItem(150)>= 3&&mc.countItem(179)>= 8&&mc.countItem(180)>= 3&&mc.countItem(264)>= 3&&mc.countItem(288)>= 1&&mc.countItem(304)>= 3&&mc.countItem(305)>= 5&&mc.countItem(306)>= 8&&mc.countItem(307)>= 10&&mc.countItem(308)>= 12&&mc.countItem(372)>= 3&&mc.countItem(373)>= 3&&mc.countItem(409)>= 7&&mc.countItem(537)>= 5&&mc.countItem(538)>= 7){
            mc.force_give(503)
        }
        if(mc.getSkill(0)+mc.getSkill(1)+mc.getSkill(2)+mc.getSkill(3)+mc.getSkill(4)+mc.getSkill(5)+mc.getSkill(6)+mc.getSkill(7)+mc.getSkill(8)+mc.getSkill(9)+mc.getSkill(67)+mc.getSkill(93)+mc.getSkill(108)>= 3315){
            mc.force_give(504)
        }
        // The hunt tiers stack: 1,000 hunts pass both tests and give 507 and 508.
        if(room.data.stat_hunts>= 500){
            mc.force_give(507)
        }
        if(room.data.stat_hunts>= 1000){
            mc.force_give(508)
        }
        if(mc.have(19)){
            mc.force_give(509)
        }
        if(mc.countItem(99)>= 6){
            mc.force_give(510)
        }
        if(mc.have(176)&&mc.have(178)){
            mc.force_give(511)
        }
        if(mc.have(357)){
            mc.force_give(512)
        }
        if(mc.have(216)){
            mc.force_give(513)
        }
        if(mc.have(263)){
            mc.force_give(514)
        }
        if(mc.countItem(193)>= 255){
            mc.force_give(515)
        }
        if(mc.have(79)){
            mc.force_give(516)
        }
        if(mc.have(535)){
            mc.force_give(517)
        }
        if(mc.have(367)){
            mc.force_give(518)
        }
        if(mc.have(80)){
            mc.force_give(519)
        }
        if(mc.have(228)){
            mc.force_give(520)
        }
        if(mc.have(41)&&mc.have(46)&&mc.have(48)&&mc.have(49)){
            mc.force_give(521)
        }
        if(mc.have(68)&&mc.have(69)&&mc.have(70)&&mc.have(71)&&mc.have(81)&&mc.have(173)&&mc.have(183)&&mc.have(213)&&mc.have(236)&&mc.have(287)&&mc.have(310)&&mc.have(371)&&mc.have(380)&&mc.have(381)&&mc.have(405)&&mc.have(540)&&mc.have(541)&&mc.have(542)&&mc.have(543)&&mc.have(544)&&mc.have(545)&&mc.have(547)&&mc.have(548)&&mc.have(549)&&mc.have(551)&&mc.have(552)&&mc.have(553)&&mc.have(554)&&mc.have(558)&&mc.have(559)){
            mc.force_give(522)
        }
        if(room.data.others["罡斩的帮助"] == "true"){
            mc.force_give(523)
        }
        if(room.data.others["进入古墓"] == "true"&&room.data.others["终南山之行"] == "true"){
            mc.force_give(524)
        }
        if(mc.faction == 19){
            mc.force_give(563)
        }
        // Both sums must pass at each rung. For example, dancing_sum 12,000 with q2048_sum 800
        // gets 579 only, because 580 also needs q2048_sum of 1,000 or more.
        if(room.data.dancing_sum>=5000&&room.data.q2048_sum>=500){
            mc.force_give(579)
        }
        if(room.data.dancing_sum>=10000&&room.data.q2048_sum>=1000){
            mc.force_give(580)
        }
        if(room.data.dancing_sum>=50000&&room.data.q2048_sum>=5000){
            mc.force_give(581)
        }
        if(room.data.dancing_sum>=100000&&room.data.q2048_sum>=10000){
            mc.force_give(582)
        }
        // Titles 516 and 517 come from the have(79) and have(535) tests above, and attributes 4 to
        // 7 must all be exactly 0.
        if(mc.have(516)&&mc.have(517)&&mc.getAttr(4)==0&&mc.getAttr(5)==0&&mc.getAttr(6)==0&&mc.getAttr(7)==0){
            mc.force_give(594)
        }
        // Checks 563, 579 and 594, all of which are granted by earlier tests in this same method.
        if(mc.have(563)&&mc.have(579)&&mc.have(594)){
            mc.force_give(578)
        }

        // Spoken at the end of every call, whatever was granted, including when nothing was.
        room.putTalking("称号领取完成！")
    }

}
