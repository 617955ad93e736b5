/*
 * Holds one no-argument script per map spot, named ms_ followed by two numbers. Each script reads
 * mc() and the shared string map room.data.others, then shows text with putTalking, relocates with
 * jumpTo, hands out ids with force_give or genItem, or starts qingjiao. Scripts communicate only
 * through room.data.others, where a key is absent (it reads as null), "true" or "false". Because
 * one script often writes a key that another requires, the scripts form chains that fix the order
 * in which they must be triggered. The key "专属武器" is shared by every rare-weapon script, so once
 * any of them succeeds, all the others are closed.
 */
package cyridex.gmud.exv2.expand2.ktscript

object MapScript {
    /**
     * getRoom() runs once, when the object is first initialized, and every script uses that same
     * reference afterwards; if getRoom() later returned another object, these methods would still
     * act on the first one.
     */
    val room = getRoom()
    fun ms_0_0() {
        room.putTalking("施工中：矿山、矿石镇")
    }

    /**
     * Jumps only after ms_88_4 has written "true" under "终南山之行"; while the key is null the call
     * does nothing. The destination (153,12,18) is also the fallback spot in ms_152_8.
     */
    fun ms_0_1() {
        if(room.data.others["终南山之行"] =="true") {
            room.mc().jumpTo(153,12,18)
        }
    }

    /**
     * No script in this object writes "进入古墓"; this one only reads it and does nothing unless it
     * equals "true".
     */
    fun ms_0_2() {
        if(room.data.others["进入古墓"] == "true") {
            room.mc().jumpTo(148,20,22)
        }
    }
    fun ms_1_0() {
        room.putTalking("魔镜魔镜告诉我，谁是这个世界上最美丽的女人")
    }
    fun ms_1_1() {
        room.putTalking("一个装满了《江湖周刊》的书架")
    }

    fun ms_1_2() {
        room.putTalking("桶里啥都没有")
    }

    fun ms_1_3() {
        room.putTalking("锅里啥都没有")
    }

    /**
     * All four ids 283 to 286 are needed. The four beast mechanisms (ms_131_34, ms_131_33,
     * ms_131_65, ms_131_2) only check have() on the same ids and never drop them, so the ids can
     * be used there first and consumed here. force_give(287) runs before the drops, and each drop
     * removes one copy.
     */
    fun ms_100_0() {
        if(room.mc().have(283) && room.mc().have(284) && room.mc().have(285) && room.mc().have(286)) {
            room.putTalking("你把四颗神兽之珠放进了石柱的孔内，忽然机关开启，一本秘籍出现在你的眼前。")
            room.mc().force_give(287)
            room.mc().drop(283,1)
            room.mc().drop(284,1)
            room.mc().drop(285,1)
            room.mc().drop(286,1)
        }else{
            room.putTalking("一个雕刻精美的石柱，上面还有四个小孔。")
        }
    }

    /**
     * Any failed check gives the same refusal, so the order matters only for short-circuiting: wxg
     * must be at least 25, getSkill(9) at least 250 and "捐款4" exactly "true". Example: wxg 25 and
     * skill 250 with the key still null fails on the third test.
     */
    fun ms_104_0() {
        val mc = room.mc()
        if(mc.wxg < 25) {
            room.putTalking("你看不懂经书上的内容。")
        }else if(mc.getSkill(9) < 250) {
            room.putTalking("你看不懂经书上的内容。")
        }else if(room.data.others["捐款4"] != "true") {
            room.putTalking("你看不懂经书上的内容。")
        }else{
            room.qingjiao(404,"你正在阅读易筋经。")
        }
    }

    /**
     * Needs all six ids 273 to 278. Each is handed out once by a one-shot script in this object:
     * ms_92_1, ms_4_0, ms_62_0, ms_5_0, ms_52_0 and ms_39_0, in id order. The reward id 263 goes
     * through genItem with getLuckness() before the six drops.
     */
    fun ms_108_0() {
        if(room.mc().have(273) && room.mc().have(274) && room.mc().have(275) && room.mc().have(276) && room.mc().have(277) && room.mc().have(278)) {
            room.putTalking("你利用骸骨周围的阵法合成了圣火令！")
            room.mc().force_give(room.genItem(263,room.mc().getLuckness()))
            room.mc().drop(273,1)
            room.mc().drop(274,1)
            room.mc().drop(275,1)
            room.mc().drop(276,1)
            room.mc().drop(277,1)
            room.mc().drop(278,1)
        }else{
            room.putTalking("阳顶天的骸骨...")
        }
    }

    /**
     * Both the outer equips(13) test and the inner key test must pass, and no text is shown
     * otherwise. "蛛儿剧情2" is written after force_give(541), so later calls fall through silently.
     */
    fun ms_109_0() {
        if(room.mc().equips(13)) {
            if(room.data.others["蛛儿剧情1"] == "true" && room.data.others["蛛儿剧情2"] == null) {
                room.mc().force_give(541)
                room.data.others["蛛儿剧情2"] ="true"
                room.putTalking("你用匕首撬开宝箱，发现了一本书！")
            }
        }
    }

    /**
     * Unlike the sum gates below, this gate also has upper bounds: wxg must be at least 10,
     * getAttr(2) at most 15 and getSkill(9) at most 10, while getSkill(86) must reach 250. Raising
     * getSkill(9) to 11 closes it even when everything else passes.
     */
    fun ms_114_0() {
        val mc = room.mc()
        if(mc.wxg < 10) {
            room.putTalking("你看不懂石壁上的内容。")
        }else if(mc.getAttr(2) > 15) {
            room.putTalking("你看不懂石壁上的内容。")
        }else if(mc.getSkill(9) > 10) {
            room.putTalking("你看不懂石壁上的内容。")
        }else if(mc.getSkill(86) < 250) {
            room.putTalking("你看不懂石壁上的内容。")
        }else {
            room.qingjiao(326,"你正在阅读侠客石壁。");
        }
    }

    /**
     * Every wall from here to ms_114_22, and ms_152_9, compares a sum of getSkill values with 250
     * times the number of skills summed; here that is nine skills against 2250. Because it is a
     * sum, one high skill can cover a low one. The test is strict less-than, so a total of exactly
     * 2250, for example all nine at 250, passes.
     */
    fun ms_114_1() {
        val mc = room.mc()
        if(mc.getSkill(54)+mc.getSkill(55) +mc.getSkill(61)
            +mc.getSkill(68)+mc.getSkill(69) +mc.getSkill(85)
            +mc.getSkill(86)+mc.getSkill(72)+mc.getSkill(124) < 2250) {
            room.putTalking("你看不懂石壁上的内容。")
        }else{
            room.qingjiao(312,"你正在阅读石壁。");
        }
    }

    /**
     * Six skills against 1500, again 250 each on average; getSkill(10) also appears in the sum of
     * ms_114_10.
     */
    fun ms_114_2() {
        val mc = room.mc()
        if(mc.getSkill(16)+mc.getSkill(17)+mc.getSkill(18)+mc.getSkill(19)
            +mc.getSkill(20) +mc.getSkill(10) < 1500) {
            room.putTalking("你看不懂石壁上的内容。")
        }else{
            room.qingjiao(315,"你正在阅读石壁。");
        }
    }

    /**
     * Nine skills against 2250; qingjiao id 414 is reached only when the total is 2250 or more.
     */
    fun ms_114_3() {
        val mc = room.mc()
        if(mc.getSkill(110)+mc.getSkill(111)+mc.getSkill(112)+mc.getSkill(113)
            +mc.getSkill(114) +mc.getSkill(115)+mc.getSkill(116)
            +mc.getSkill(117)+mc.getSkill(118) < 2250) {
            room.putTalking("你看不懂石壁上的内容。")
        }else{
            room.qingjiao(414,"你正在阅读石壁。");
        }
    }

    /**
     * Six skills against 1500. Skills 135, 137 and 145 recur in ms_114_8 and ms_114_13, and the
     * remaining terms differ between the three walls.
     */
    fun ms_114_4() {
        val mc = room.mc()
        if(mc.getSkill(135)+mc.getSkill(137)+mc.getSkill(140)+mc.getSkill(141)
            +mc.getSkill(145) +mc.getSkill(142) < 1500) {
            room.putTalking("你看不懂石壁上的内容。")
        }else{
            room.qingjiao(473,"你正在阅读石壁。");
        }
    }

    /**
     * Six skills against 1500.
     */
    fun ms_114_5() {
        val mc = room.mc()
        if(mc.getSkill(90)+mc.getSkill(91)+mc.getSkill(92)
            +mc.getSkill(94)+mc.getSkill(95) +mc.getSkill(96) < 1500) {
            room.putTalking("你看不懂石壁上的内容。")
        }else{
            room.qingjiao(323,"你正在阅读石壁。");
        }
    }

    /**
     * Only four skills, so the threshold drops to 1000. Example: 250, 250, 250 and 249 sum to 999
     * and are refused.
     */
    fun ms_114_6() {
        val mc = room.mc()
        if(mc.getSkill(26)+mc.getSkill(27)+mc.getSkill(28)+mc.getSkill(29) < 1000) {
            room.putTalking("你看不懂石壁上的内容。")
        }else{
            room.qingjiao(316,"你正在阅读石壁。");
        }
    }

    /**
     * Nine skills, getSkill(191) beside the run 127 to 134, against 2250.
     */
    fun ms_114_7() {
        val mc = room.mc()
        if(mc.getSkill(127)+mc.getSkill(128)+mc.getSkill(129)+mc.getSkill(130)
            +mc.getSkill(131)+mc.getSkill(132)+mc.getSkill(133)
            +mc.getSkill(134)+mc.getSkill(191) < 2250) {
            room.putTalking("你看不懂石壁上的内容。")
        }else{
            room.qingjiao(470,"你正在阅读石壁。");
        }
    }

    /**
     * Shares five terms with ms_114_13; the sixth is getSkill(143) here and getSkill(144) there,
     * so each wall is opened by its own sum.
     */
    fun ms_114_8() {
        val mc = room.mc()
        if(mc.getSkill(135)+mc.getSkill(137)+mc.getSkill(138)+mc.getSkill(139)
            +mc.getSkill(145) +mc.getSkill(143) < 1500) {
            room.putTalking("你看不懂石壁上的内容。")
        }else{
            room.qingjiao(471,"你正在阅读石壁。");
        }
    }

    /**
     * Seven skills against 1750. ms_114_10 and ms_114_11 reuse the same base of 53, 99, 46, 51,
     * 105 and 190 and add other terms.
     */
    fun ms_114_9() {
        val mc = room.mc()
        if(mc.getSkill(53)+mc.getSkill(99)+mc.getSkill(46)+mc.getSkill(51)
            +mc.getSkill(52) +mc.getSkill(105) +mc.getSkill(190) < 1750) {
            room.putTalking("你看不懂石壁上的内容。")
        }else{
            room.qingjiao(324,"你正在阅读石壁。");
        }
    }

    /**
     * Eight terms, so the threshold is 2000; getSkill(41) and getSkill(10) take the place of the
     * getSkill(52) in ms_114_9.
     */
    fun ms_114_10() {
        val mc = room.mc()
        if(mc.getSkill(53)+mc.getSkill(99)+mc.getSkill(46)+mc.getSkill(51)
            +mc.getSkill(41) +mc.getSkill(10) +mc.getSkill(105) +mc.getSkill(190) < 2000) {
            room.putTalking("你看不懂石壁上的内容。")
        }else{
            room.qingjiao(319,"你正在阅读石壁。");
        }
    }

    /**
     * Seven terms against 1750, with getSkill(98) as the term that differs from ms_114_9.
     */
    fun ms_114_11() {
        val mc = room.mc()
        if(mc.getSkill(53)+mc.getSkill(99)+mc.getSkill(46)+mc.getSkill(51)
            +mc.getSkill(98) +mc.getSkill(105) +mc.getSkill(190) < 1750) {
            room.putTalking("你看不懂石壁上的内容。")
        }else{
            room.qingjiao(325,"你正在阅读石壁。");
        }
    }

    /**
     * Six skills against 1500.
     */
    fun ms_114_12() {
        val mc = room.mc()
        if(mc.getSkill(57)+mc.getSkill(58)+mc.getSkill(59)+mc.getSkill(60)
            +mc.getSkill(43) +mc.getSkill(106) < 1500) {
            room.putTalking("你看不懂石壁上的内容。")
        }else{
            room.qingjiao(320,"你正在阅读石壁。");
        }
    }

    /**
     * Six skills against 1500, sharing five terms with ms_114_8.
     */
    fun ms_114_13() {
        val mc = room.mc()
        if(mc.getSkill(135)+mc.getSkill(137)+mc.getSkill(138)+mc.getSkill(139)
            +mc.getSkill(145) +mc.getSkill(144) < 1500) {
            room.putTalking("你看不懂石壁上的内容。")
        }else{
            room.qingjiao(472,"你正在阅读石壁。");
        }
    }

    /**
     * Six skills against 1500.
     */
    fun ms_114_14() {
        val mc = room.mc()
        if(mc.getSkill(63)+mc.getSkill(64)+mc.getSkill(56)+mc.getSkill(65)
            +mc.getSkill(66) +mc.getSkill(192) < 1500) {
            room.putTalking("你看不懂石壁上的内容。")
        }else{
            room.qingjiao(321,"你正在阅读石壁。");
        }
    }

    /**
     * Eight skills against 2000.
     */
    fun ms_114_15() {
        val mc = room.mc()
        if(mc.getSkill(102)+mc.getSkill(77)+mc.getSkill(79)+mc.getSkill(80)
            +mc.getSkill(48) +mc.getSkill(78) +mc.getSkill(50) +mc.getSkill(81) < 2000) {
            room.putTalking("你看不懂石壁上的内容。")
        }else{
            room.qingjiao(322,"你正在阅读石壁。");
        }
    }

    /**
     * ms_114_16 and ms_114_17 share 136, 137, 138, 139 and 145 and differ only in the sixth term:
     * 147 here and 146 there.
     */
    fun ms_114_16() {
        val mc = room.mc()
        if(mc.getSkill(136)+mc.getSkill(137)+mc.getSkill(138)+mc.getSkill(139)
            +mc.getSkill(145) +mc.getSkill(147) < 1500) {
            room.putTalking("你看不懂石壁上的内容。")
        }else{
            room.qingjiao(474,"你正在阅读石壁。");
        }
    }

    /**
     * Six skills against 1500; qingjiao id 475 here versus 474 in ms_114_16.
     */
    fun ms_114_17() {
        val mc = room.mc()
        if(mc.getSkill(136)+mc.getSkill(137)+mc.getSkill(138)+mc.getSkill(139)
            +mc.getSkill(145) +mc.getSkill(146) < 1500) {
            room.putTalking("你看不懂石壁上的内容。")
        }else{
            room.qingjiao(475,"你正在阅读石壁。");
        }
    }

    /**
     * Five skills against 1250, the same shape as ms_114_19 and ms_114_20.
     */
    fun ms_114_18() {
        val mc = room.mc()
        if(mc.getSkill(30)+mc.getSkill(31)+mc.getSkill(32)+mc.getSkill(33)
            +mc.getSkill(34) < 1250) {
            room.putTalking("你看不懂石壁上的内容。")
        }else{
            room.qingjiao(314,"你正在阅读石壁。");
        }
    }

    /**
     * Five skills against 1250.
     */
    fun ms_114_19() {
        val mc = room.mc()
        if(mc.getSkill(21)+mc.getSkill(22)+mc.getSkill(23)+mc.getSkill(24)
            +mc.getSkill(25) < 1250) {
            room.putTalking("你看不懂石壁上的内容。")
        }else{
            room.qingjiao(317,"你正在阅读石壁。");
        }
    }

    /**
     * Five skills against 1250.
     */
    fun ms_114_20() {
        val mc = room.mc()
        if(mc.getSkill(11)+mc.getSkill(12)+mc.getSkill(13)
            +mc.getSkill(14)+mc.getSkill(15) < 1250) {
            room.putTalking("你看不懂石壁上的内容。")
        }else{
            room.qingjiao(313,"你正在阅读石壁。");
        }
    }

    /**
     * Seven skills against 1750.
     */
    fun ms_114_21() {
        val mc = room.mc()
        if(mc.getSkill(40)+mc.getSkill(47)+mc.getSkill(88)+mc.getSkill(89)
            +mc.getSkill(87) +mc.getSkill(103) +mc.getSkill(104) < 1750) {
            room.putTalking("你看不懂石壁上的内容。")
        }else{
            room.qingjiao(401,"你正在阅读石壁。");
        }
    }

    /**
     * Six skills against 1500, with getSkill(163) beside the run 35 to 39.
     */
    fun ms_114_22() {
        val mc = room.mc()
        if(mc.getSkill(35)+mc.getSkill(36)+mc.getSkill(37)+mc.getSkill(38)
            +mc.getSkill(39) +mc.getSkill(163) < 1500) {
            room.putTalking("你看不懂石壁上的内容。")
        }else{
            room.qingjiao(318,"你正在阅读石壁。");
        }
    }

    fun ms_115_0() {
        room.putTalking("里面摆满了书。")
    }

    fun ms_115_1() {
        room.putTalking("里面摆满了书。")
    }

    fun ms_115_2() {
        room.putTalking("里面摆满了书。")
    }

    /**
     * Fires once, only when "科勒剧情2" is "true" and "科勒剧情3" is still null; the "科勒剧情3" it writes is
     * what ms_69_0 requires. Any other state shows the shelf text.
     */
    fun ms_115_3() {
        if(room.data.others["科勒剧情2"] == "true" && room.data.others["科勒剧情3"] == null) {
            room.data.others["科勒剧情3"] = "true"
            room.putTalking("书上说科勒最后一次出现的地方是在蛇窟！")
        }else{
            room.putTalking("里面摆满了书。")
        }
    }

    fun ms_115_4() {
        room.putTalking("里面摆满了书。")
    }

    fun ms_115_5() {
        room.putTalking("里面摆满了书。")
    }

    fun ms_115_6() {
        room.putTalking("里面摆满了书。")
    }

    fun ms_115_7() {
        room.putTalking("里面摆满了书。")
    }

    fun ms_115_8() {
        room.putTalking("里面摆满了书。")
    }

    fun ms_115_9() {
        room.putTalking("里面摆满了书。")
    }

    fun ms_115_10() {
        room.putTalking("里面摆满了书。")
    }

    fun ms_115_11() {
        room.putTalking("里面摆满了书。")
    }

    /**
     * Needs both equips(216) and "老人赠言" == "true"; 216 is the id that ms_98_0 creates through
     * genItem. When either test fails, only the text is shown and no jumpTo is made.
     */
    fun ms_118_0() {
        if(room.mc().equips(216) && room.data.others["老人赠言"] == "true") {
            room.mc().jumpTo(160, 16, 46)
            room.putTalking("你挥剑劈出了一条通路！")
        }else{
            room.putTalking("塌方了，无法前进...")
        }
    }

    /**
     * One-shot: "已获得鬼玺" is set right after force_give(298), so later calls show only the corpse
     * text even when equips(257) holds. ms_160_0 counts copies of id 298.
     */
    fun ms_118_1() {
        if(room.data.others["已获得鬼玺"] == null && room.mc().equips(257)) {
            room.mc().force_give(298)
            room.data.others["已获得鬼玺"] = "true"
            room.putTalking("尸体下面貌似藏着什么东西。")
        }else{
            room.putTalking("一具保存完好的尸体...")
        }
    }

    fun ms_119_0() {
        room.putTalking("一具保存完好的尸体...")
    }

    /**
     * age % 4 == 0 together with have(299) chooses (112,48,28); anything else goes to (0,53,27).
     * Example: age 20 with 299 takes the first jump, while age 21 always takes the second.
     */
    fun ms_120_0() {
        if(room.mc().age % 4 == 0 && room.mc().have(299)) {
            room.mc().jumpTo(112,48,28)
        }else{
            room.mc().jumpTo(0,53,27)
        }
    }

    /**
     * The first branch needs at least two copies of 298 and an unset "鬼玺开门". It marks the door
     * open without dropping anything, and from then on the second branch lets every call through
     * with no item check. Before the door opens, fewer than two copies send the call to (65,7,5),
     * the fallback shared by several scripts under 160.
     */
    fun ms_160_0() {
        if(room.mc().countItem(298) >=2 && room.data.others["鬼玺开门"] == null) {
            room.mc().jumpTo(160,16,23)
            room.data.others["鬼玺开门"] = "true"
            room.putTalking("你用鬼玺打开了青铜门。")
        }else if(room.data.others["鬼玺开门"] == "true") {
            room.mc().jumpTo(160,16,23)
        }else{
            room.mc().jumpTo(65,7,5)
        }
    }

    /**
     * Second step of the 天, 地, 人 sequence: 地 opens only when 天 is "true" and both others are
     * exactly "false". Any other state, including keys that are still null, writes "false" into
     * all three.
     */
    fun ms_160_1() {
        if(room.data.others["天之机关"] =="true" && room.data.others["地之机关"] == "false" && room.data.others["人之机关"] == "false") {
            room.data.others["地之机关"] = "true"
            room.putTalking("你打开了地之机关！")
        }else{
            room.data.others["天之机关"] = "false"
            room.data.others["地之机关"] = "false"
            room.data.others["人之机关"] = "false"
            room.putTalking("你重置了所有机关！")
        }
    }
    /**
     * Third step: needs 天 and 地 "true" and 人 "false"; otherwise it performs the same full reset as
     * ms_160_1 and ms_160_3.
     */
    fun ms_160_2() {
        if(room.data.others["天之机关"] =="true" && room.data.others["地之机关"] == "true"
            && room.data.others["人之机关"] == "false") {
            room.data.others["人之机关"] = "true"
            room.putTalking("你打开了人之机关！")
        }else{
            room.data.others["天之机关"] = "false"
            room.data.others["地之机关"] = "false"
            room.data.others["人之机关"] = "false"
            room.putTalking("你重置了所有机关！")
        }
    }
    /**
     * First step, and it compares against "false", not null. On a fresh room.data the first call
     * therefore falls into the reset branch, which writes "false" everywhere, and a second call
     * then opens 天. Calling ms_160_1 or ms_160_2 out of order also resets all three.
     */
    fun ms_160_3() {
        if(room.data.others["天之机关"] =="false" && room.data.others["地之机关"] == "false"
            && room.data.others["人之机关"] == "false") {
            room.data.others["天之机关"] = "true"
            room.putTalking("你打开了天之机关！")
        }else{
            room.data.others["天之机关"] = "false"
            room.data.others["地之机关"] = "false"
            room.data.others["人之机关"] = "false"
            room.putTalking("你重置了所有机关！")
        }
    }
    /**
     * Requires all three keys "true" from the ms_160_3, ms_160_1, ms_160_2 sequence plus
     * have(379); otherwise the call returns to (65,7,5). Success lands on (160,72,15), the spot
     * where ms_160_5 and ms_160_6 send their misses.
     */
    fun ms_160_4() {
        if(room.mc().have(379) && room.data.others["天之机关"]=="true" && room.data.others["地之机关"]=="true" && room.data.others["人之机关"]=="true") {
            room.mc().jumpTo(160,72,15)
            room.putTalking("你使用了楼层传送器！")
        }else{
            room.mc().jumpTo(65,7,5)
        }
    }
    /**
     * Because && short-circuits, Math.random() is drawn only after have(299) and equips(178) both
     * hold. A miss, whether from the items or the roll, lands on (160,72,15).
     */
    fun ms_160_5() {
        // 5% chance to pass when carrying and wearing the required items
        if(room.mc().have(299) && room.mc().equips(178)&& 100*Math.random() < 5) {
            room.mc().jumpTo(160,65,36)
            room.putTalking("你使用了赏善罚恶令！")
        }else{
            room.mc().jumpTo(160,72,15)
        }
    }
    /**
     * Same shape as ms_160_5, with ids 331 and 176 and destination (160,79,36); 100 times
     * Math.random() lies in [0,100), so the test passes on about one call in twenty.
     */
    fun ms_160_6() {
        if(room.mc().have(331) && room.mc().equips(176) && 100*Math.random() < 5) {
            room.mc().jumpTo(160,79,36)
            room.putTalking("你使用了越行之石！")
        }else{
            room.mc().jumpTo(160,72,15)
        }
    }
    /**
     * Needs have(367), equips(133), and both "阴之机关" and "阳之机关" at "true". Within this object those
     * keys are written only by ms_160_9 and ms_160_10, and nothing here clears them; id 367 comes
     * from ms_69_0.
     */
    fun ms_160_7() {
        if(room.mc().have(367) && room.mc().equips(133) && room.data.others["阴之机关"]=="true" && room.data.others["阳之机关"]=="true") {
            room.mc().jumpTo(160,36,38)
            room.putTalking("你使用了科勒的匕首！")
        }else {
            room.mc().jumpTo(65, 7, 5)
        }
    }
    /**
     * Unconditional move to (65,7,5), the same fallback used by ms_160_0, ms_160_4 and ms_160_7.
     */
    fun ms_160_8() {
        room.mc().jumpTo(65,7,5)
    }
    /**
     * One-shot: the null test means the message appears only on the first call.
     */
    fun ms_160_9() {
        if(room.data.others["阴之机关"] == null) {
            room.data.others["阴之机关"] = "true"
            room.putTalking("你打开了阴之机关！")
        }
    }

    /**
     * Counterpart of ms_160_9 for "阳之机关"; ms_160_7 needs both keys.
     */
    fun ms_160_10() {
        if(room.data.others["阳之机关"] == null) {
            room.data.others["阳之机关"] = "true"
            room.putTalking("你打开了阳之机关！")
        }
    }

    /**
     * Three gates in order: faction must be 19, getPJLvl() at least 250, and the quotient getHp()
     * / getAttr(10) no more than 0.25. Only when all three pass does qingjiao(529) start.
     */
    fun ms_160_11() {
        val mc = room.mc()
        if(mc.faction != 19) {
            room.putTalking("你看不懂石壁上的内容。")
        }else if(mc.getPJLvl() < 250) {
            room.putTalking("你看不懂石壁上的内容。")
        }else if(mc.getHp().toDouble() / mc.getAttr(10) > 0.25) {
            room.putTalking("你看不懂石壁上的内容。")
        }else {
            room.qingjiao(529, "你正在阅读永生石壁。");
        }
    }

    /**
     * Unconditional reset of the three keys to "false"; that is also the state ms_160_3 needs to
     * open 天 on its first call.
     */
    fun ms_160_12() {
        room.data.others["天之机关"] = "false"
        room.data.others["地之机关"] = "false"
        room.data.others["人之机关"] = "false"
        room.putTalking("你重置了所有机关！")
    }

    /**
     * have(367) alone is enough here, unlike ms_160_7, which also needs an equipped id and two
     * keys.
     */
    fun ms_127_0() {
        if(room.mc().have(367)) {
            room.putTalking("你使用了科勒的匕首！")
            room.mc().jumpTo(138,34,70)
        }else {
            room.putTalking("皇宫重地，闲人免进！")
        }
    }

    /**
     * "罡斩的帮助" is only read in this object; unless it equals "true" the locked-door text is shown.
     */
    fun ms_130_0() {
        if(room.data.others["罡斩的帮助"] == "true") {
            room.mc().jumpTo(0, 8, 16)
        }else {
            room.putTalking("门上锁了，无法打开！")
        }
    }

    /**
     * Plain relocation; no key is read or written.
     */
    fun ms_131_0() {
        room.mc().jumpTo(131,33,10)
    }

    /**
     * Pattern for 机关1 to 机关16: each key has one script that writes "true" and one that writes
     * "false". The != test shows the message only when the value changes, and a null key differs
     * from both values, so the first call of either script always fires. This script turns 机关2
     * off; ms_131_14 turns it on.
     */
    fun ms_131_1() {
        if(room.data.others["机关2"] != "false") {
            room.data.others["机关2"] = "false"
            room.putTalking("你关闭了机关！")
        }
    }

    /**
     * One-shot beast mechanism: "玄武机关" is set only while it is null and have(286) holds, but both
     * branches jump to (131,27,34), so the spot always passes through. ms_131_44 requires this
     * key.
     */
    fun ms_131_2() {
        if(room.data.others["玄武机关"] == null && room.mc().have(286)) {
            room.data.others["玄武机关"] = "true"
            room.putTalking("你开启了玄武机关！")
            room.mc().jumpTo(131,27,34)
        }else {
            room.mc().jumpTo(131, 27, 34)
        }
    }

    fun ms_131_3() {
        room.mc().jumpTo(131,13,27)
    }

    /**
     * Turns 机关4 on; ms_131_16 turns it off.
     */
    fun ms_131_4() {
        if(room.data.others["机关4"] != "true") {
            room.data.others["机关4"] = "true"
            room.putTalking("你开启了机关！")
        }
    }

    /**
     * Turns 机关1 on, the value ms_131_44 wants; ms_131_6 turns it off.
     */
    fun ms_131_5() {
        if(room.data.others["机关1"] != "true") {
            room.data.others["机关1"] = "true"
            room.putTalking("你开启了机关！")
        }
    }

    fun ms_131_6() {
        if(room.data.others["机关1"] != "false") {
            room.data.others["机关1"] = "false"
            room.putTalking("你关闭了机关！")
        }
    }
    fun ms_131_7() {
        room.mc().jumpTo(131, 33, 34)
    }
    fun ms_131_8() {
        room.mc().jumpTo(131, 33, 17)
    }
    /**
     * Turns 机关3 off; ms_131_10 turns it on.
     */
    fun ms_131_9() {
        if(room.data.others["机关3"] != "false") {
            room.data.others["机关3"] = "false"
            room.putTalking("你关闭了机关！")
        }
    }
    fun ms_131_10() {
        if(room.data.others["机关3"] != "true") {
            room.data.others["机关3"] = "true"
            room.putTalking("你开启了机关！")
        }
    }
    fun ms_131_11() {
        room.mc().jumpTo(131, 19, 34)
    }

    fun ms_131_12() {
        room.mc().jumpTo(131, 13, 34)
    }

    fun ms_131_13() {
        room.mc().jumpTo(131, 33, 27)
    }

    fun ms_131_14() {
        if(room.data.others["机关2"] != "true") {
            room.data.others["机关2"] = "true"
            room.putTalking("你开启了机关！")
        }
    }

    fun ms_131_15() {
        room.mc().jumpTo(131, 23, 22)
    }

    fun ms_131_16() {
        if(room.data.others["机关4"] != "false") {
            room.data.others["机关4"] = "false"
            room.putTalking("你关闭了机关！")
        }
    }

    /**
     * Turns 机关5 off; ms_131_29 turns it on.
     */
    fun ms_131_17() {
        if(room.data.others["机关5"] != "false") {
            room.data.others["机关5"] = "false"
            room.putTalking("你关闭了机关！")
        }
    }

    /**
     * Turns 机关6 on; ms_131_30 turns it off.
     */
    fun ms_131_18() {
        if(room.data.others["机关6"] != "true") {
            room.data.others["机关6"] = "true"
            room.putTalking("你开启了机关！")
        }
    }

    fun ms_131_19() {
        room.mc().jumpTo(131,19,10)
    }

    fun ms_131_20() {
        room.mc().jumpTo(131,13,10)
    }

    fun ms_131_21() {
        room.mc().jumpTo(131,33,17)
    }

    fun ms_131_22() {
        room.mc().jumpTo(131,33,27)
    }

    /**
     * The only unconditional ms_131 jump whose target lies outside 131, at (56,24,4).
     */
    fun ms_131_23() {
        room.mc().jumpTo(56,24,4)
    }

    fun ms_131_24() {
        room.mc().jumpTo(131,13,10)
    }

    /**
     * Turns 机关7 on; ms_131_26 turns it off.
     */
    fun ms_131_25() {
        if(room.data.others["机关7"] != "true") {
            room.data.others["机关7"] = "true"
            room.putTalking("你开启了机关！")
        }
    }

    fun ms_131_26() {
        if(room.data.others["机关7"] != "false") {
            room.data.others["机关7"] = "false"
            room.putTalking("你关闭了机关！")
        }
    }

    /**
     * Turns 机关8 off; ms_131_28 turns it on.
     */
    fun ms_131_27() {
        if(room.data.others["机关8"] != "false") {
            room.data.others["机关8"] = "false"
            room.putTalking("你关闭了机关！")
        }
    }

    fun ms_131_28() {
        if(room.data.others["机关8"] != "true") {
            room.data.others["机关8"] = "true"
            room.putTalking("你开启了机关！")
        }
    }

    fun ms_131_29() {
        if(room.data.others["机关5"] != "true") {
            room.data.others["机关5"] = "true"
            room.putTalking("你开启了机关！")
        }
    }

    fun ms_131_30() {
        if(room.data.others["机关6"] != "false") {
            room.data.others["机关6"] = "false"
            room.putTalking("你关闭了机关！")
        }
    }

    fun ms_131_31() {
        room.mc().jumpTo(131,19,27)
    }

    fun ms_131_32() {
        room.mc().jumpTo(131,33,34)
    }

    /**
     * Same one-shot pattern as ms_131_2, for "白虎机关" with have(284). It jumps to (131,23,22) either
     * way, the spot a failed exit test in ms_131_44 also returns to.
     */
    fun ms_131_33() {
        if(room.data.others["白虎机关"]==null && room.mc().have(284)) {
            room.data.others["白虎机关"] = "true"
            room.putTalking("你开启了白虎机关！")
            room.mc().jumpTo(131,23,22)
        }else{
            room.mc().jumpTo(131,23,22)
        }
    }

    /**
     * "青龙机关" with have(283); both branches jump to (131,19,17), which ms_56_0 also targets.
     */
    fun ms_131_34() {
        if(room.data.others["青龙机关"]==null && room.mc().have(283)) {
            room.data.others["青龙机关"] = "true"
            room.putTalking("你开启了青龙机关！")
            room.mc().jumpTo(131,19,17)
        }else{
            room.mc().jumpTo(131,19,17)
        }
    }

    /**
     * Turns 机关9 on; ms_131_47 turns it off.
     */
    fun ms_131_35() {
        if(room.data.others["机关9"] != "true") {
            room.data.others["机关9"] = "true"
            room.putTalking("你开启了机关！")
        }
    }

    fun ms_131_36() {
        room.mc().jumpTo(131,27,10)
    }

    /**
     * Turns 机关11 off; ms_131_49 turns it on.
     */
    fun ms_131_37() {
        if(room.data.others["机关11"] != "false") {
            room.data.others["机关11"] = "false"
            room.putTalking("你关闭了机关！")
        }
    }

    fun ms_131_38() {
        room.mc().jumpTo(131,27,17)
    }

    fun ms_131_39() {
        room.mc().jumpTo(131,19,27)
    }

    fun ms_131_40() {
        room.mc().jumpTo(131,27,17)
    }

    /**
     * Turns 机关10 off; ms_131_42 turns it on.
     */
    fun ms_131_41() {
        if(room.data.others["机关10"] != "false") {
            room.data.others["机关10"] = "false"
            room.putTalking("你关闭了机关！")
        }
    }

    fun ms_131_42() {
        if(room.data.others["机关10"] != "true") {
            room.data.others["机关10"] = "true"
            room.putTalking("你开启了机关！")
        }
    }

    fun ms_131_43() {
        room.mc().jumpTo(131,19,10)
    }

    // Exit opens only when all 16 switches match the pattern and the four beast mechanisms are on
    fun ms_131_44() {
        // The required pattern is "true" for keys 1, 4, 6, 7, 10, 11, 13 and 16 and "false" for 2,
        // 3, 5, 8, 9, 12, 14 and 15. A key left null matches neither value, so every switch that
        // must be "false" has to have been turned off explicitly at least once. Example: on a
        // fresh room.data, 机关2 is null and fails here until ms_131_1 writes "false".
        if(room.data.others["机关1"] == "true" && room.data.others["机关2"] =="false" &&room.data.others["机关3"] == "false" &&room.data.others["机关4"] == "true" &&room.data.others["机关5"] == "false" &&room.data.others["机关6"] == "true" &&room.data.others["机关7"] == "true" &&room.data.others["机关8"] == "false" &&room.data.others["机关9"] == "false" &&room.data.others["机关10"] == "true" &&room.data.others["机关11"] == "true" &&room.data.others["机关12"] == "false" &&room.data.others["机关13"] == "true" &&room.data.others["机关14"] == "false" &&room.data.others["机关15"] == "false" &&room.data.others["机关16"] == "true" && room.data.others["青龙机关"] == "true" && room.data.others["白虎机关"] =="true" &&room.data.others["朱雀机关"] == "true" &&room.data.others["玄武机关"] == "true") {
            room.mc().jumpTo(104,4,11)
        }else{
            room.mc().jumpTo(131,23,22)
        }
    }
    /**
     * Turns 机关12 on; ms_131_46 turns it off.
     */
    fun ms_131_45() {
        if(room.data.others["机关12"] != "true") {
            room.data.others["机关12"] = "true"
            room.putTalking("你开启了机关！")
        }
    }
    fun ms_131_46() {
        if(room.data.others["机关12"] != "false") {
            room.data.others["机关12"] = "false"
            room.putTalking("你关闭了机关！")
        }
    }
    fun ms_131_47() {
        if(room.data.others["机关9"] != "false") {
            room.data.others["机关9"] = "false"
            room.putTalking("你关闭了机关！")
        }
    }
    fun ms_131_48() {
        room.mc().jumpTo(131, 19, 17)
    }
    fun ms_131_49() {
        if(room.data.others["机关11"] != "true") {
            room.data.others["机关11"] = "true"
            room.putTalking("你开启了机关！")
        }
    }

    fun ms_131_50() {
        room.mc().jumpTo(131,13,27)
    }

    fun ms_131_51() {
        room.mc().jumpTo(131,27,10)
    }

    fun ms_131_52() {
        room.mc().jumpTo(131,27,10)
    }

    /**
     * Turns 机关15 on; ms_131_66 turns it off.
     */
    fun ms_131_53() {
        if(room.data.others["机关15"] != "true") {
            room.data.others["机关15"] = "true"
            room.putTalking("你开启了机关！")
        }
    }

    /**
     * Turns 机关16 off; ms_131_67 turns it on.
     */
    fun ms_131_54() {
        if(room.data.others["机关16"] != "false") {
            room.data.others["机关16"] = "false"
            room.putTalking("你关闭了机关！")
        }
    }

    /**
     * Turns 机关13 off; ms_131_56 turns it on.
     */
    fun ms_131_55() {
        if(room.data.others["机关13"] != "false") {
            room.data.others["机关13"] = "false"
            room.putTalking("你关闭了机关！")
        }
    }

    fun ms_131_56() {
        if(room.data.others["机关13"] != "true") {
            room.data.others["机关13"] = "true"
            room.putTalking("你开启了机关！")
        }
    }

    /**
     * Turns 机关14 on; ms_131_58 turns it off.
     */
    fun ms_131_57() {
        if(room.data.others["机关14"] != "true") {
            room.data.others["机关14"] = "true"
            room.putTalking("你开启了机关！")
        }
    }

    fun ms_131_58() {
        if(room.data.others["机关14"] != "false") {
            room.data.others["机关14"] = "false"
            room.putTalking("你关闭了机关！")
        }
    }

    fun ms_131_59() {
        room.mc().jumpTo(131,23,22)
    }

    fun ms_131_60() {
        room.mc().jumpTo(131,27,27)
    }

    fun ms_131_61() {
        room.mc().jumpTo(131,33,10)
    }

    fun ms_131_62() {
        room.mc().jumpTo(131,13,34)
    }

    fun ms_131_63() {
        room.mc().jumpTo(131,13,17)
    }

    fun ms_131_64() {
        room.mc().jumpTo(131,27,34)
    }

    /**
     * "朱雀机关" with have(285); the jump to (131,13,17) happens in both branches.
     */
    fun ms_131_65() {
        if(room.data.others["朱雀机关"]==null && room.mc().have(285)) {
            room.data.others["朱雀机关"] = "true"
            room.putTalking("你开启了朱雀机关！")
            room.mc().jumpTo(131,13,17)
        }else{
            room.mc().jumpTo(131,13,17)
        }
    }

    fun ms_131_66() {
        if(room.data.others["机关15"] != "false") {
            room.data.others["机关15"] = "false"
            room.putTalking("你关闭了机关！")
        }
    }

    fun ms_131_67() {
        if(room.data.others["机关16"] != "true") {
            room.data.others["机关16"] = "true"
            room.putTalking("你开启了机关！")
        }
    }

    /**
     * One of seven one-shot star keys (ms_137_0, 2, 3, 5, 7, 8 and 10). Each key only goes from
     * null to "true" and nothing here clears them, so unlike the 147 trigrams they can be opened
     * in any order.
     */
    fun ms_137_0() {
        if(room.data.others["天玑机关"] == null) {
            room.data.others["天玑机关"] = "true"
            room.putTalking("你开启了天玑机关！")
        }
    }

    /**
     * wxg must exceed 15 (16 passes, 15 fails), getAttr(2) must stay below 25, getSkill(120) must
     * reach 150, and "学梵文" must be "true"; only the last test has its own message. ms_137_9 uses
     * just the first two gates.
     */
    fun ms_137_1() {
        val mc = room.mc()
        if(mc.wxg <= 15) {
            room.putTalking("你看不懂手稿上的内容。")
        }else if(mc.getAttr(2) >= 25) {
            room.putTalking("你看不懂手稿上的内容。")
        }else if(mc.getSkill(120) < 150) {
            room.putTalking("你看不懂手稿上的内容。")
        }else if(room.data.others["学梵文"] != "true") {
            room.putTalking("你看不懂手稿上的梵文。")
        }else {
            room.qingjiao(425,"你正在阅读九阴真经手稿下卷。");
        }
    }

    fun ms_137_2() {
        if(room.data.others["开阳机关"] == null) {
            room.data.others["开阳机关"] = "true"
            room.putTalking("你开启了开阳机关！")
        }
    }

    fun ms_137_3() {
        if(room.data.others["天璇机关"] == null) {
            room.data.others["天璇机关"] = "true"
            room.putTalking("你开启了天璇机关！")
        }
    }

    /**
     * Needs all seven star keys "true" and have(331); otherwise nothing happens, not even a
     * message.
     */
    fun ms_137_4() {
        if(room.data.others["天枢机关"]=="true" && room.data.others["天璇机关"]=="true" && room.data.others["天玑机关"]=="true" && room.data.others["天权机关"]=="true" && room.data.others["玉衡机关"]=="true" && room.data.others["开阳机关"] =="true" && room.data.others["摇光机关"]=="true" && room.mc().have(331)) {
            room.putTalking("你使用了越行之石！")
            room.mc().jumpTo(137,26,12)
        }
    }

    fun ms_137_5() {
        if(room.data.others["天枢机关"]==null) {
            room.data.others["天枢机关"] = "true"
            room.putTalking("你开启了天枢机关！")
        }
    }

    /**
     * have(299) chooses (137,22,41); without it the call lands on (137,22,53).
     */
    fun ms_137_6() {
        if(room.mc().have(299)) {
            room.putTalking("你使用了赏善罚恶令！")
            room.mc().jumpTo(137,22,41)
        }else{
            room.mc().jumpTo(137,22,53)
        }
    }

    fun ms_137_7() {
        if(room.data.others["天权机关"] == null) {
            room.data.others["天权机关"] = "true"
            room.putTalking("你开启了天权机关！")
        }
    }

    fun ms_137_8() {
        if(room.data.others["玉衡机关"] == null) {
            room.data.others["玉衡机关"] = "true"
            room.putTalking("你开启了玉衡机关！")
        }
    }

    fun ms_137_9() {
        val mc = room.mc()
        if(mc.wxg <= 15) {
            room.putTalking("你看不懂手稿上的内容。")
        }else if(mc.getAttr(2) >= 25) {
            room.putTalking("你看不懂手稿上的内容。")
        }else {
            room.qingjiao(424,"你正在阅读九阴真经手稿上卷。");
        }
    }
    fun ms_137_10() {
        if(room.data.others["摇光机关"] == null) {
            room.data.others["摇光机关"] = "true"
            room.putTalking("你开启了摇光机关！")
        }
    }
    /**
     * Does nothing unless "饰品剧情7" is "true"; no key is written, so the jump repeats on every
     * qualifying call.
     */
    fun ms_144_0() {
        if(room.data.others["饰品剧情7"] == "true") {
            room.putTalking("你开启了机关，掉了下来！")
            room.mc().jumpTo(147,19,20)
        }
    }
    /**
     * Every term must hold at once, including exact equalities (maxfp_bouns == 500, fame == 0) and
     * upper bounds (sp <= 1000). "专属武器" is shared with ms_151_0, ms_93_0, ms_93_1, ms_94_0,
     * ms_94_3, ms_94_4, ms_155_0 and ms_158_1 to ms_158_3, so succeeding in any one of them closes
     * all the rest.
     */
    fun ms_145_0() {
        if(room.data.syuume ==5 && room.data.game_difficulty ==3 && room.mc().sp <=1000 && room.mc().getSkill(150) >=255 && room.mc().maxfp_bouns == 500 && room.mc().fame == 0 && room.mc().have(151) && room.data.others["专属武器"] ==null) {
            room.data.others["专属武器"] = "true"
            room.mc().force_give(room.genItem(418,room.mc().getLuckness()))
            room.putTalking("你拿起了石桌上的神剑！")
        }
    }
    // The eight trigram mechanisms must be opened in order; a wrong step resets them all
    fun ms_147_0() {
        // The chain runs 乾, then 坤 (ms_147_8), 震 (ms_147_6), 巽 (ms_147_2), 坎 (ms_147_5), 离
        // (ms_147_3), 艮 (ms_147_7) and 兑 (ms_147_1). Calling this script again while 乾 is set
        // counts as a wrong step and clears all eight keys to null.
        if(room.data.others["乾位机关"] ==null) {
            room.data.others["乾位机关"] ="true"
            room.putTalking("你开启了乾位机关！")
        }else{
            // Once ms_147_4 has written "饰品剧情8", a wrong step no longer resets anything, so the
            // solved state stays.
            if(room.data.others["饰品剧情8"] ==null) {
                room.putTalking("你重置了所有机关！")
                room.data.others["乾位机关"] =null
                room.data.others["坤位机关"] =null
                room.data.others["震位机关"] =null
                room.data.others["巽位机关"] =null
                room.data.others["坎位机关"] =null
                room.data.others["离位机关"] =null
                room.data.others["艮位机关"] =null
                room.data.others["兑位机关"] =null
            }
        }
    }
    fun ms_147_1() {
        // Last link: needs 艮 set and 兑 still null, so a second call here resets everything.
        if(room.data.others["艮位机关"] =="true" && room.data.others["兑位机关"] ==null) {
            room.data.others["兑位机关"] ="true"
            room.putTalking("你开启了兑位机关！")
        }else{
            if(room.data.others["饰品剧情8"] ==null) {
                room.putTalking("你重置了所有机关！")
                room.data.others["乾位机关"] =null
                room.data.others["坤位机关"] =null
                room.data.others["震位机关"] =null
                room.data.others["巽位机关"] =null
                room.data.others["坎位机关"] =null
                room.data.others["离位机关"] =null
                room.data.others["艮位机关"] =null
                room.data.others["兑位机关"] =null
            }
        }
    }
    fun ms_147_2() {
        if(room.data.others["震位机关"] =="true" && room.data.others["巽位机关"] ==null) {
            room.data.others["巽位机关"] ="true"
            room.putTalking("你开启了巽位机关！")
        }else{
            if(room.data.others["饰品剧情8"] ==null) {
                room.putTalking("你重置了所有机关！")
                room.data.others["乾位机关"] =null
                room.data.others["坤位机关"] =null
                room.data.others["震位机关"] =null
                room.data.others["巽位机关"] =null
                room.data.others["坎位机关"] =null
                room.data.others["离位机关"] =null
                room.data.others["艮位机关"] =null
                room.data.others["兑位机关"] =null
            }
        }
    }
    fun ms_147_3() {
        if(room.data.others["坎位机关"] =="true" && room.data.others["离位机关"] ==null) {
            room.data.others["离位机关"] ="true"
            room.putTalking("你开启了离位机关！")
        }else{
            if(room.data.others["饰品剧情8"] ==null) {
                room.putTalking("你重置了所有机关！")
                room.data.others["乾位机关"] =null
                room.data.others["坤位机关"] =null
                room.data.others["震位机关"] =null
                room.data.others["巽位机关"] =null
                room.data.others["坎位机关"] =null
                room.data.others["离位机关"] =null
                room.data.others["艮位机关"] =null
                room.data.others["兑位机关"] =null
            }
        }
    }
    fun ms_147_4() {
        // Tests all eight keys together rather than their order; the order is enforced by the
        // scripts that set them. "饰品剧情8" is written first, so the genItem(357) reward is given
        // only once and the reset branches stop working.
        if(room.data.others["乾位机关"] =="true" && room.data.others["坤位机关"] =="true" && room.data.others["震位机关"] =="true" && room.data.others["巽位机关"] =="true" && room.data.others["坎位机关"] =="true" && room.data.others["离位机关"] =="true" && room.data.others["艮位机关"] =="true" && room.data.others["兑位机关"] =="true" && room.data.others["饰品剧情8"] ==null) {
            room.data.others["饰品剧情8"] ="true"
            room.mc().force_give(room.genItem(357,room.mc().getLuckness()))
            room.putTalking("你打开了宝箱。")
        }
    }
    fun ms_147_5() {
        if(room.data.others["巽位机关"] =="true" && room.data.others["坎位机关"] ==null) {
            room.data.others["坎位机关"] ="true"
            room.putTalking("你开启了坎位机关！")
        }else{
            if(room.data.others["饰品剧情8"] ==null) {
                room.putTalking("你重置了所有机关！")
                room.data.others["乾位机关"] =null
                room.data.others["坤位机关"] =null
                room.data.others["震位机关"] =null
                room.data.others["巽位机关"] =null
                room.data.others["坎位机关"] =null
                room.data.others["离位机关"] =null
                room.data.others["艮位机关"] =null
                room.data.others["兑位机关"] =null
            }
        }
    }
    fun ms_147_6() {
        if(room.data.others["坤位机关"] =="true" && room.data.others["震位机关"] ==null) {
            room.data.others["震位机关"] ="true"
            room.putTalking("你开启了震位机关！")
        }else{
            if(room.data.others["饰品剧情8"] ==null) {
                room.putTalking("你重置了所有机关！")
                room.data.others["乾位机关"] =null
                room.data.others["坤位机关"] =null
                room.data.others["震位机关"] =null
                room.data.others["巽位机关"] =null
                room.data.others["坎位机关"] =null
                room.data.others["离位机关"] =null
                room.data.others["艮位机关"] =null
                room.data.others["兑位机关"] =null
            }
        }
    }
    fun ms_147_7() {
        if(room.data.others["离位机关"] =="true" && room.data.others["艮位机关"] ==null) {
            room.data.others["艮位机关"] ="true"
            room.putTalking("你开启了艮位机关！")
        }else{
            if(room.data.others["饰品剧情8"] ==null) {
                room.putTalking("你重置了所有机关！")
                room.data.others["乾位机关"] =null
                room.data.others["坤位机关"] =null
                room.data.others["震位机关"] =null
                room.data.others["巽位机关"] =null
                room.data.others["坎位机关"] =null
                room.data.others["离位机关"] =null
                room.data.others["艮位机关"] =null
                room.data.others["兑位机关"] =null
            }
        }
    }
    fun ms_147_8() {
        // Example: once 乾 is "true", the first call here sets 坤; a second call finds 坤 non-null
        // and clears every key.
        if(room.data.others["乾位机关"] =="true" && room.data.others["坤位机关"] ==null) {
            room.data.others["坤位机关"] ="true"
            room.putTalking("你开启了坤位机关！")
        }else{
            if(room.data.others["饰品剧情8"] ==null) {
                room.putTalking("你重置了所有机关！")
                room.data.others["乾位机关"] =null
                room.data.others["坤位机关"] =null
                room.data.others["震位机关"] =null
                room.data.others["巽位机关"] =null
                room.data.others["坎位机关"] =null
                room.data.others["离位机关"] =null
                room.data.others["艮位机关"] =null
                room.data.others["兑位机关"] =null
            }
        }
    }
    /**
     * One of the one-shot sources of id 408, which the slots under 152 use. Keys "获取七星之珠1" to
     * "获取七星之珠4" belong to ms_148_0, 4, 7 and 8 and need equips(13); "获取七星之珠5" is in ms_89_3 and
     * "获取七星之珠6" in ms_154_0.
     */
    fun ms_148_0() {
        if(room.data.others["获取七星之珠1"] == null && room.mc().equips(13)) {
            room.mc().force_give(408)
            room.data.others["获取七星之珠1"] ="true"
            room.putTalking("你用匕首从墙壁中撬出了一颗珠子！")
        }
    }
    /**
     * Middle of a three-step chain: ms_148_2 writes "古墓拜师1", this script writes "古墓拜师2", and
     * ms_148_3 writes "古墓拜师3". Each step needs the previous key "true" and its own key still null.
     */
    fun ms_148_1() {
        if(room.data.others["古墓拜师1"] == "true" && room.data.others["古墓拜师2"] ==null) {
            room.data.others["古墓拜师2"] ="true"
            room.putTalking("你跪拜了第二代掌门的画像。")
        }
    }
    fun ms_148_2() {
        if(room.data.others["古墓拜师1"] == null) {
            room.data.others["古墓拜师1"] ="true"
            room.putTalking("你跪拜了林朝英的画像。")
        }
    }
    fun ms_148_3() {
        if(room.data.others["古墓拜师2"] == "true" && room.data.others["古墓拜师3"] ==null) {
            room.data.others["古墓拜师3"] ="true"
            room.putTalking("你向王重阳的画像吐了一口唾沫。")
        }
    }
    fun ms_148_4() {
        if(room.data.others["获取七星之珠2"] == null && room.mc().equips(13)) {
            room.mc().force_give(408)
            room.data.others["获取七星之珠2"] ="true"
            room.putTalking("你用匕首从墙壁中撬出了一颗珠子！")
        }
    }
    /**
     * Offers sleeping on the 寒玉床 through a yes/no linear script; ms_148_6 is identical.
     */
    fun ms_148_5() {
        if(room.mc().getSkill(127) >= 100) {
            room.putLinear(MapScriptMs148_5Lambda1)
        }
    }

    fun ms_148_6() {
        if(room.mc().getSkill(127) >= 100) {
            room.putLinear(MapScriptMs148_6Lambda1)
        }
    }

    fun ms_148_7() {
        if(room.data.others["获取七星之珠3"] == null && room.mc().equips(13)) {
            room.mc().force_give(408)
            room.data.others["获取七星之珠3"] ="true"
            room.putTalking("你用匕首从墙壁中撬出了一颗珠子！")
        }
    }

    fun ms_148_8() {
        if(room.data.others["获取七星之珠4"] == null && room.mc().equips(13)) {
            room.mc().force_give(408)
            room.data.others["获取七星之珠4"] ="true"
            room.putTalking("你用匕首从墙壁中撬出了一颗珠子！")
        }
    }

    /**
     * Any of three conditions refuses: getSkill(139) below 100, getSkill(144) above 0, or "紫霞剧情"
     * already "true". ms_149_2 mirrors this with getSkill(143) and id 483.
     */
    fun ms_149_0() {
        val mc = room.mc()
        if(mc.getSkill(139) < 100) {
            room.putTalking("一块铺满灰尘的破旧石壁。")
        }else if(mc.getSkill(144) > 0) {
            room.putTalking("一块铺满灰尘的破旧石壁。")
        }else if(room.data.others["紫霞剧情"]=="true") {
            room.putTalking("一块铺满灰尘的破旧石壁。")
        }else {
            room.qingjiao(482, "你正在阅读石壁。");
        }
    }

    /**
     * Needs "紫霞剧情", the same key that closes ms_149_0 and ms_149_2; "拿走紫霞秘籍" limits
     * force_give(380) to a single run.
     */
    fun ms_149_1() {
        if(room.data.others["紫霞剧情"] == "true" && room.data.others["拿走紫霞秘籍"] == null) {
            room.data.others["拿走紫霞秘籍"] = "true"
            room.putTalking("你打开了石壁的夹层，发现了一本武功秘籍！")
            room.mc().force_give(380)
        }else {
            room.putTalking("一块铺满灰尘的破旧石壁。");
        }
    }

    fun ms_149_2() {
        val mc = room.mc()
        if(mc.getSkill(139) < 100) {
            room.putTalking("一块铺满灰尘的破旧石壁。")
        }else if(mc.getSkill(143) > 0) {
            room.putTalking("一块铺满灰尘的破旧石壁。")
        }else if(room.data.others["紫霞剧情"]=="true") {
            room.putTalking("一块铺满灰尘的破旧石壁。")
        }else {
            room.qingjiao(483,"你正在阅读石壁。");
        }
    }

    /**
     * Same all-or-nothing pattern and shared "专属武器" key as ms_145_0; here getAttr(9) must be
     * exactly 0 and getface() at least 35.
     */
    fun ms_151_0() {
        if(room.data.syuume ==5 && room.data.game_difficulty == 3 && room.mc().getAttr(6) >=100 && room.mc().getSkill(46) >=255 && room.mc().getface() >=35 && room.mc().getAttr(9) ==0 && room.mc().have(345) && room.data.others["专属武器"] ==null) {
            room.data.others["专属武器"] = "true"
            room.mc().force_give(room.genItem(421,room.mc().getLuckness()))
            room.putTalking("你趁着张百忍吹箫的功夫，偷偷的把架子上的武器拿走了！")
        }
    }

    // Each slot toggles: take the pearl out if it was placed, otherwise place one if carried
    fun ms_152_0() {
        // Per-slot key states: null means untouched, "false" means a copy was dropped into the
        // slot, and "true" means it was taken back out. Trace: null with 408 held drops a copy and
        // writes "false"; the next call gives one back and writes "true"; the call after that
        // finds a value other than "false" and tries to drop again.
        if(room.data.others["七星之珠1"] == "false") {
            room.mc().force_give(408)
            room.putTalking("你取出了七星之珠！")
            room.data.others["七星之珠1"] = "true"
        }else if(room.mc().have(408)){
            room.mc().drop(408,1)
            room.putTalking("你放入了七星之珠！")
            room.data.others["七星之珠1"] = "false"
        }else{
            room.putTalking("台子上有一个圆形的凹槽！")
        }
    }
    fun ms_152_1() {
        if(room.data.others["七星之珠2"] == "false") {
            room.mc().force_give(408)
            room.putTalking("你取出了七星之珠！")
            room.data.others["七星之珠2"] = "true"
        }else if(room.mc().have(408)){
            room.mc().drop(408,1)
            room.putTalking("你放入了七星之珠！")
            room.data.others["七星之珠2"] = "false"
        }else{
            room.putTalking("台子上有一个圆形的凹槽！")
        }
    }
    /**
     * This slot writes "七星之珠4", not 3. The slot keys do not follow the script names: ms_152_4
     * writes 3, ms_152_6 writes 7 and ms_152_7 writes 6.
     */
    fun ms_152_2() {
        if(room.data.others["七星之珠4"] == "false") {
            room.mc().force_give(408)
            room.putTalking("你取出了七星之珠！")
            room.data.others["七星之珠4"] = "true"
        }else if(room.mc().have(408)){
            room.mc().drop(408,1)
            room.putTalking("你放入了七星之珠！")
            room.data.others["七星之珠4"] = "false"
        }else{
            room.putTalking("台子上有一个圆形的凹槽！")
        }
    }
    fun ms_152_3() {
        if(room.data.others["七星之珠5"] == "false") {
            room.mc().force_give(408)
            room.putTalking("你取出了七星之珠！")
            room.data.others["七星之珠5"] = "true"
        }else if(room.mc().have(408)){
            room.mc().drop(408,1)
            room.putTalking("你放入了七星之珠！")
            room.data.others["七星之珠5"] = "false"
        }else{
            room.putTalking("台子上有一个圆形的凹槽！")
        }
    }
    fun ms_152_4() {
        if(room.data.others["七星之珠3"] == "false") {
            room.mc().force_give(408)
            room.putTalking("你取出了七星之珠！")
            room.data.others["七星之珠3"] = "true"
        }else if(room.mc().have(408)){
            room.mc().drop(408,1)
            room.putTalking("你放入了七星之珠！")
            room.data.others["七星之珠3"] = "false"
        }else{
            room.putTalking("台子上有一个圆形的凹槽！")
        }
    }

    /**
     * Fires once, when all seven slot keys are "false" (every slot filled) and "发现蜂巢" is still
     * null; nothing is dropped or given.
     */
    fun ms_152_5() {
        if(room.data.others["发现蜂巢"] == null && room.data.others["七星之珠1"] =="false" && room.data.others["七星之珠2"] =="false" && room.data.others["七星之珠3"] =="false" && room.data.others["七星之珠4"] =="false" && room.data.others["七星之珠5"] =="false" && room.data.others["七星之珠6"] =="false" && room.data.others["七星之珠7"] =="false") {
            room.data.others["发现蜂巢"] = "true"
            room.putTalking("你发现了一个蜂巢！")
        }
    }
    fun ms_152_6() {
        if(room.data.others["七星之珠7"] == "false") {
            room.mc().force_give(408)
            room.putTalking("你取出了七星之珠！")
            room.data.others["七星之珠7"] = "true"
        }else if(room.mc().have(408)){
            room.mc().drop(408,1)
            room.putTalking("你放入了七星之珠！")
            room.data.others["七星之珠7"] = "false"
        }else{
            room.putTalking("台子上有一个圆形的凹槽！")
        }
    }
    fun ms_152_7() {
        if(room.data.others["七星之珠6"] == "false") {
            room.mc().force_give(408)
            room.putTalking("你取出了七星之珠！")
            room.data.others["七星之珠6"] = "true"
        }else if(room.mc().have(408)){
            room.mc().drop(408,1)
            room.putTalking("你放入了七星之珠！")
            room.data.others["七星之珠6"] = "false"
        }else{
            room.putTalking("台子上有一个圆形的凹槽！")
        }
    }
    /**
     * Once "七星之珠0" is "true", the jump to (152,27,79) needs nothing else. Before that, the call
     * needs countItem(408) >= 7 and every slot key "true", meaning each slot was filled and then
     * emptied again; it then drops seven copies and sets the key. Any other state lands on
     * (153,12,18).
     */
    fun ms_152_8() {
        if(room.data.others["七星之珠0"] == "true") {
            room.mc().jumpTo(152,27,79)
        }else if(room.mc().countItem(408) >= 7 && room.data.others["七星之珠1"] == "true" && room.data.others["七星之珠2"] =="true" && room.data.others["七星之珠3"] =="true" && room.data.others["七星之珠4"] =="true" && room.data.others["七星之珠5"] =="true" && room.data.others["七星之珠6"] =="true" && room.data.others["七星之珠7"] =="true") {
            room.mc().drop(408,7)
            room.mc().jumpTo(152,27,79)
            room.data.others["七星之珠0"] = "true"
        }else {
            room.mc().jumpTo(153,12,18)
        }
    }
    /**
     * Nine skills against 2250, the same 250-per-skill rule as the ms_114 walls.
     */
    fun ms_152_9() {
        val mc = room.mc()
        if(mc.getSkill(151)+mc.getSkill(152)+mc.getSkill(153)+mc.getSkill(154)
            +mc.getSkill(155)+mc.getSkill(156)+mc.getSkill(157)+mc.getSkill(158)
            +mc.getSkill(42) < 2250) {
            room.putTalking("你看不懂石壁上的内容。")
        }else {
            room.qingjiao(490, "你正在阅读石壁。");
        }
    }

    fun ms_154_0() {
        if(room.data.others["获取七星之珠6"] == null) {
            room.mc().force_give(408)
            room.data.others["获取七星之珠6"] = "true"
            room.putTalking("你从凳子底下捡到了一颗珠子！")
        }
    }

    fun ms_2_0() {
        room.putTalking("→平安镇东")
    }

    fun ms_3_0() {
        room.putTalking("↑商业街")
    }

    /**
     * One-shot source of id 278, one of the six ids that ms_108_0 combines; it checks only the
     * key, with no item test.
     */
    fun ms_39_0() {
        if(room.data.others["已获得齐心与俱明之令"] == null) {
            room.mc().force_give(278)
            room.data.others["已获得齐心与俱明之令"] = "true"
            room.putTalking("咦！这是什么？")
        }

    }

    /**
     * One-shot source of id 274, but only while equips(79) holds.
     */
    fun ms_4_0() {
        if(room.data.others["已获得常胜与掌火之令"] == null && room.mc().equips(79)) {
            room.mc().force_give(274)
            room.data.others["已获得常胜与掌火之令"] = "true"
            room.putTalking("你用屠龙刀砸开了木桶，发现了里面的所藏之物。")
        }
    }

    fun ms_5_0() {
        if(room.data.others["已获得信心与镇恶之令"] == null) {
            room.mc().force_give(276)
            room.data.others["已获得信心与镇恶之令"] = "true"
            room.putTalking("井里面貌似有什么东西。")
        }
    }

    /**
     * Needs have(237) and have(288). ms_50_1 uses the same condition and offers the same repair.
     */
    fun ms_50_0() {
        if(room.mc().have(237) && room.mc().have(288)) {
            room.putLinear(MapScriptMs50_0Lambda1)
        }
    }

    fun ms_50_1() {
        if(room.mc().have(237) && room.mc().have(288)) {
            room.putLinear(MapScriptMs50_1Lambda1)
        }
    }
    fun ms_52_0() {
        if(room.data.others["已获得正直与功德之令"] == null) {
            room.mc().force_give(277)
            room.data.others["已获得正直与功德之令"] = "true"
            room.putTalking("神像貌似藏了什么东西。")
        }
    }

    /**
     * Gates in order: getSkill(51) at least 100, age at least 50, then gold exactly 0L. Only the
     * third test opens qingjiao(519), and any nonzero gold refuses.
     */
    fun ms_53_0() {
        val mc = room.mc()
        if(mc.getSkill(51) < 100) {
            room.putTalking("你看不懂书上的内容。")
        }else if(mc.age < 50) {
            room.putTalking("你看不懂书上的内容。")
        }else if(mc.gold == 0L) {
            room.qingjiao(519,"你正在阅读无相之书。")
        }else {
            room.putTalking("你看不懂书上的内容。")
        }

    }
    fun ms_55_0() {
        room.putTalking("←少林寺进口香火双十一五折       →五岳剑派欢迎您")
    }
    /**
     * have(331) leads to (131,19,17), the spot that ms_131_34 and ms_131_48 also target; without
     * 331 nothing happens.
     */
    fun ms_56_0() {
        if(room.mc().have(331)) {
            room.putTalking("你使用了越行之石！")
            room.mc().jumpTo(131,19,17)
        }
    }
    fun ms_62_0() {
        if(room.data.others["已获得勤修与平等之令"] == null) {
            room.mc().force_give(275)
            room.data.others["已获得勤修与平等之令"] = "true"
            room.putTalking("你打开了宝箱。")
        }
    }
    /**
     * Three stages keyed on "饰品剧情2", "穿越" and "结束穿越". The first call, with have(231) and "饰品剧情1"
     * true, drops 231 and sets "饰品剧情2" and "穿越" but gives nothing; later calls take one of the two
     * branches below.
     */
    fun ms_64_0() {
        if(room.mc().have(231) && room.data.others["饰品剧情1"] ==  "true"&& room.data.others["饰品剧情2"] == null) {
            room.mc().drop(231,1)
            room.data.others["饰品剧情2"] = "true"
            room.data.others["穿越"] =  "true"
            room.putTalking("你将绿色纸条贴在墙壁上，仿佛出现了一条通道！")
        }else if(room.data.others["结束穿越"] == null && room.data.others["饰品剧情2"] == "true" && room.data.others["穿越"] == "true") {
            room.putLinear(MapScriptMs64_0Lambda1)
        }else if(room.data.others["结束穿越"] == null && room.data.others["饰品剧情2"] == "true") {
            room.putLinear(MapScriptMs64_0Lambda2)
        }
    }
    fun ms_64_1() {
        room.putTalking("有暖风从里面吹出来")
    }
    fun ms_64_2() {
        room.putTalking("里面装满了食物！")
    }
    fun ms_64_3() {
        room.putTalking("你打开PS5玩起了《重装机兵-复生》")
    }
    /**
     * Second half of the chain started in ms_115_3: needs "科勒剧情3" and writes "科勒剧情4". The id 367
     * given here is what ms_127_0 and ms_160_7 check.
     */
    fun ms_69_0() {
        if(room.data.others["科勒剧情3"] =="true" && room.data.others["科勒剧情4"] ==null) {
            room.data.others["科勒剧情4"] ="true"
            room.putTalking("你将沾染蛇毒的骸骨埋葬，没想到却发现了一把匕首！")
            room.mc().force_give(367)
        }
    }

    /**
     * Consumes one copy of 326 and sets "大自然的感悟" once.
     */
    fun ms_86_0() {
        if(room.data.others["大自然的感悟"] == null && room.mc().have(326)) {
            room.mc().drop(326,1)
            room.data.others["大自然的感悟"] ="true"
            room.putTalking("你用光明道具给周围的花草树木浇了浇水，顿时感觉被大自然的气息笼罩，仿佛获得了什么感悟！")
        }
    }

    /**
     * One-shot on "已获得Guinsoo镰刀合成书", only when getSkill(111) is at least 100.
     */
    fun ms_87_0() {
        if(room.data.others["已获得Guinsoo镰刀合成书"]==null && room.mc().getSkill(111) >=100) {
            room.mc().force_give(334)
            room.data.others["已获得Guinsoo镰刀合成书"]="true"
            room.putTalking("你发现了一本书。")
        }
    }
    fun ms_88_0() {
        room.putTalking("里面摆满了书。")
    }

    fun ms_88_1() {
        room.putTalking("里面摆满了书。")
    }

    fun ms_88_2() {
        room.putTalking("里面摆满了书。")
    }

    /**
     * One-shot on "已获得账本". Without getSkill(104) at 100, or once the key is set, the shelf text
     * shows instead.
     */
    fun ms_88_3() {
        if(room.data.others["已获得账本"] == null && room.mc().getSkill(104) >= 100) {
            room.mc().force_give(327)
            room.data.others["已获得账本"]="true"
            room.putTalking("你发现了一个账本。")
        }else {
            room.putTalking("里面摆满了书。")
        }

    }

    /**
     * Writes "终南山之行", the key ms_0_1 needs before it jumps; later calls show only the book text.
     */
    fun ms_88_4() {
        if(room.data.others["终南山之行"]==null) {
            room.data.others["终南山之行"]="true"
            room.putTalking("上面写着：归卧林下岂无心，誓向胡天扫旧尘。望断终南全不雪，空馀北斗照清魂。")
        }else{
            room.putTalking("一本古老的书。")
        }
    }

    fun ms_88_5() {
        room.putTalking("里面摆满了书。")
    }

    fun ms_88_6() {
        room.putTalking("里面摆满了书。")
    }

    fun ms_89_0() {
        room.putTalking("里面装着发霉的大米")
    }

    fun ms_89_1() {
        room.putTalking("一个破旧的空木桶")
    }

    fun ms_89_2() {
        room.putTalking("一个破旧的空木桶")
    }

    /**
     * Another one-shot source of 408, guarded by have(76) and "获取七星之珠5".
     */
    fun ms_89_3() {
        if(room.data.others["获取七星之珠5"] == null && room.mc().have(76)) {
            room.mc().force_give(408)
            room.data.others["获取七星之珠5"] ="true"
            room.putTalking("你用鱼篓从里面捞出了一颗珠子！")
        }else {
            room.putTalking("一股尿骚味......")
        }

    }

    fun ms_89_4() {
        room.putTalking("褐色的蘑菇，也许没有毒吧.....")
    }

    fun ms_89_5() {
        room.putTalking("鲜艳的蘑菇，但是你不知道它有没有毒")
    }

    fun ms_89_6() {
        room.putTalking("锅里啥都没有")
    }

    fun ms_89_7() {
        room.putTalking("一个破旧的空罐子")
    }

    fun ms_89_8() {
        room.putTalking("锅里啥都没有")
    }

    fun ms_89_9() {
        room.putTalking("你翻了翻干草堆，结果什么都没有发现")
    }

    /**
     * One-shot: id 228 through genItem with getLuckness(), keyed on "已获得鞭子".
     */
    fun ms_92_0() {
        if(room.data.others["已获得鞭子"] == null) {
            room.mc().force_give(room.genItem(228,room.mc().getLuckness()))
            room.data.others["已获得鞭子"] = "true"
            room.putTalking("你获得了一个鞭子。")
        }
    }

    fun ms_92_1() {
        if(room.data.others["已获得大圣与智慧之令"]==null) {
            room.mc().force_give(273)
            room.data.others["已获得大圣与智慧之令"] = "true"
            room.putTalking("漆黑之中你貌似摸到了什么东西。")
        }
    }

    /**
     * Rare-weapon script sharing "专属武器": getPotential() == 0, fame == 0 and fp <= 2500 must all
     * hold together. ms_93_1 and ms_94_3 differ only in skill, held id and reward id, while
     * ms_94_0 and ms_94_4 require fame == 160 instead.
     */
    fun ms_93_0() {
        if(room.data.syuume ==5 && room.data.game_difficulty ==3 && room.mc().fp <=2500 && room.mc().getSkill(144) >=255 && room.mc().getPotential() ==0 && room.mc().fame ==0 && room.mc().have(152) && room.data.others["专属武器"] ==null) {
            room.data.others["专属武器"] = "true"
            room.mc().force_give(room.genItem(428,room.mc().getLuckness()))
            room.putTalking("骸骨下面似乎有什么东西！")
        }
    }

    /**
     * Same shape as ms_93_0, with getSkill(143), have(184) and reward 427.
     */
    fun ms_93_1() {
        if(room.data.syuume ==5 && room.data.game_difficulty ==3 && room.mc().fp <=2500 && room.mc().getSkill(143) >=255 && room.mc().getPotential() ==0 && room.mc().fame ==0 && room.mc().have(184) && room.data.others["专属武器"] ==null) {
            room.data.others["专属武器"] = "true"
            room.mc().force_give(room.genItem(427,room.mc().getLuckness()))
            room.putTalking("骸骨下面似乎有什么东西！")
        }
    }

    /**
     * fame must be exactly 160 here, so the fame of 0 that satisfies ms_93_0 fails this script.
     */
    fun ms_94_0() {
        if(room.data.syuume ==5 && room.data.game_difficulty ==3 && room.mc().fp <=2500 && room.mc().getSkill(147) >=255 && room.mc().getPotential() ==0 && room.mc().fame ==160 && room.mc().have(343) && room.data.others["专属武器"] ==null) {
            room.data.others["专属武器"] = "true"
            room.mc().force_give(room.genItem(430,room.mc().getLuckness()))
            room.putTalking("骸骨下面似乎有什么东西！")
        }
    }

    fun ms_94_1() {
        room.putTalking("一具尸体，凭着衣服你判断出此人居然是江湖上鼎鼎有名的“君子剑”右冷馋")
    }

    fun ms_94_2() {
        room.putTalking("书本里夹了一张纸条“**年后山突现一红色铁箱，制作材料之坚硬前所未闻。吾深感此物会招致不祥，遂埋藏于剑阁后”")
    }

    /**
     * Same shape as ms_93_0, with getSkill(146), have(80) and reward 429.
     */
    fun ms_94_3() {
        if(room.data.syuume ==5 && room.data.game_difficulty ==3 && room.mc().fp <=2500 && room.mc().getSkill(146) >=255 && room.mc().getPotential() ==0 && room.mc().fame ==0 && room.mc().have(80) && room.data.others["专属武器"] ==null) {
            room.data.others["专属武器"] = "true"
            room.mc().force_give(room.genItem(429,room.mc().getLuckness()))
            room.putTalking("骸骨下面似乎有什么东西！")
        }
    }

    /**
     * Needs fame == 160, getSkill(141) and have(36), with reward 426.
     */
    fun ms_94_4() {
        if(room.data.syuume ==5 && room.data.game_difficulty ==3 && room.mc().fp <=2500 && room.mc().getSkill(141) >=255 && room.mc().getPotential() ==0 && room.mc().fame ==160 && room.mc().have(36) && room.data.others["专属武器"] ==null) {
            room.data.others["专属武器"] = "true"
            room.mc().force_give(room.genItem(426,room.mc().getLuckness()))
            room.putTalking("骸骨下面似乎有什么东西！")
        }
    }

    /**
     * have(379), the same id ms_160_4 checks, jumps to (95,4,7); without it nothing happens.
     */
    fun ms_94_5() {
        if(room.mc().have(379)) {
            room.putTalking("你使用了楼层传送器！")
            room.mc().jumpTo(95,4,7)
        }

    }

    /**
     * Advances "枪法剧情4" to "枪法剧情5" once.
     */
    fun ms_97_0() {
        if(room.data.others["枪法剧情4"] == "true" && room.data.others["枪法剧情5"] == null) {
            room.data.others["枪法剧情5"] ="true"
            room.putTalking("古老的墙壁上写着四个大字：少吃多动！")
        }
    }

    /**
     * Needs three equips at the same time; the genItem(216) result is what ms_118_0 tests with
     * equips(216).
     */
    fun ms_98_0() {
        if(room.data.others["已获得剑"] == null && room.mc().equips(215) && room.mc().equips(211) && room.mc().equips(219)) {
            room.mc().force_give(room.genItem(216,room.mc().getLuckness()))
            room.data.others["已获得剑"] = "true"
            room.putTalking("你获得了一把剑。")
        }
    }

    /**
     * fp must be exactly 0, agi exactly 30 and getAttr(23) at least 30000; this script shares
     * "专属武器".
     */
    fun ms_155_0() {
        if(room.data.syuume ==5 && room.data.game_difficulty ==3 && room.mc().fp ==0 && room.mc().getSkill(165) >=255 && room.mc().getAttr(23) >=30000 && room.mc().agi ==30 && room.mc().have(535) && room.data.others["专属武器"] ==null) {
            room.data.others["专属武器"] = "true"
            room.mc().force_give(room.genItem(534,room.mc().getLuckness()))
            room.putTalking("你获得了神兵的认可，拿起了它！")
        }
    }
    /**
     * Needs have(539), faction 0, sex 0, age divisible by 4 and "镜花机关" still null. It sets sex to
     * 2 and writes "镜花机关", the key that ms_36_0, ms_59_0 and ms_156_0 require.
     */
    fun ms_158_0() {
        if(room.mc().have(539) && room.mc().faction ==0 && room.mc().sex == 0 && room.mc().age%4 ==0 && room.data.others["镜花机关"] ==null) {
            room.mc().sex =2
            room.data.others["镜花机关"] ="true"
            room.putTalking("机关启动，忽然弹出一把飞刀，你猝不及防，顿时感到下体一阵剧痛，鲜血直流！")
        }

    }
    /**
     * Needs "宝典剧情" "true", equips(40), getPJLvl() at least 120 and getAttr(9) exactly 0; writes
     * "刀剑秘密1" once.
     */
    fun ms_66_0() {
        if(room.mc().equips(40) && room.mc().getPJLvl() >=120 && room.mc().getAttr(9) ==0 && room.data.others["刀剑秘密1"] ==null && room.data.others["宝典剧情"] =="true") {
            room.mc().force_give(212)
            room.data.others["刀剑秘密1"] ="true"
            room.putTalking("花丛中似乎有什么东西！")
        }
    }
    /**
     * Drops one copy each of 79 and 535 before giving 542 and 543; "刀剑秘密3" limits it to a single
     * run.
     */
    fun ms_111_0() {
        if(room.mc().have(79) && room.mc().have(535) && room.data.others["刀剑秘密2"] =="true" && room.data.others["刀剑秘密3"] ==null) {
            room.mc().drop(79,1)
            room.mc().drop(535,1)
            room.mc().force_give(542)
            room.mc().force_give(543)
            room.data.others["刀剑秘密3"] ="true"
            room.putTalking("你运转内功，将刀剑互斫，取出了夹层中的纸页！")
        }
    }
    /**
     * One of three parallel scripts, with ms_59_0 and ms_156_0, that share the same entry test and
     * each write their own key; ms_159_0 needs all three keys.
     */
    fun ms_36_0() {
        if(room.mc().faction ==19 && room.mc().equips(40) && room.mc().getSkill(9) >=100 && room.data.others["镜花机关"] == "true" && room.data.others["武当九阳"] == null) {
            room.data.others["武当九阳"] ="true"
            room.putTalking("你阅读石壁，领悟了「太极神功」的“纯”！")
        }
    }
    fun ms_59_0() {
        if(room.mc().faction ==19 && room.mc().equips(40) && room.mc().getSkill(9) >=100 && room.data.others["镜花机关"] == "true" && room.data.others["少林九阳"] == null) {
            room.data.others["少林九阳"] ="true"
            room.putTalking("你翻阅佛经，领悟了「达摩内功」的“高”！")
        }
    }
    fun ms_156_0() {
        if(room.mc().faction ==19 && room.mc().equips(40) && room.mc().getSkill(9) >=100 && room.data.others["镜花机关"] == "true" && room.data.others["峨眉九阳"] == null) {
            room.data.others["峨眉九阳"] ="true"
            room.putTalking("你观阅金像，领悟了「峨眉心法」的“博”！")
        }
    }
    /**
     * Needs maxfp_bouns at least 250 and all three keys from ms_36_0, ms_59_0 and ms_156_0. No key
     * is written, so qingjiao(527) starts again on every qualifying call.
     */
    fun ms_159_0() {
        if(room.mc().maxfp_bouns >=250 && room.data.others["武当九阳"] =="true" && room.data.others["少林九阳"] =="true" && room.data.others["峨眉九阳"] =="true") {
            room.qingjiao(527, "你正在翻看洞穴中的秘籍。")
        }

    }
    /**
     * getAttr(9) must be at least 100 here, while ms_66_0 needs it at exactly 0; both require
     * "宝典剧情".
     */
    fun ms_91_0() {
        if(room.mc().getPJLvl() >=50 && room.mc().getAttr(9) >=100 && room.data.others["玄冥拳谱"] ==null && room.data.others["宝典剧情"] =="true") {
            room.mc().force_give(548)
            room.data.others["玄冥拳谱"] ="true"
            room.putTalking("你把木桩抬起来，发现了一本拳谱！")
        }
    }
    /**
     * The last term is negated, so equips(92) must be false; stat_hunts is read from room.data,
     * not from mc().
     */
    fun ms_32_0() {
        if(room.mc().faction ==19 && room.mc().sex ==0 && room.mc().age <=18 && room.mc().getPJLvl() >=120 && room.data.stat_hunts >=150 && !room.mc().equips(92)) {
            room.qingjiao(532, "你正在翻看六脉剑经。")
        }
    }
    /**
     * Needs getXiqiRate() of at least 2.5, alongside faction 19, sex 0, equips(40) and getPJLvl()
     * of at least 120.
     */
    fun ms_143_0() {
        if(room.mc().faction ==19 && room.mc().sex ==0 && room.mc().equips(40) && room.mc().getPJLvl() >=120 && room.mc().getXiqiRate() >=2.5) {
            room.qingjiao(534,"你正在观赏吸星图谱。")
        }
    }
    /**
     * "嫁衣剧情" chooses the branch: null with equips(192) starts qingjiao(538), and "true" with
     * equips(225) starts qingjiao(539). ms_132_1 is the script that flips the key.
     */
    fun ms_132_0() {
        if(room.mc().faction ==19 && room.mc().sex ==1 && room.mc().equips(192) && room.data.others["嫁衣剧情"] ==null) {
            room.qingjiao(538,"你正在翻看胭脂宝典。")
        }else if(room.mc().faction ==19 && room.mc().sex ==1 && room.mc().equips(225) && room.data.others["嫁衣剧情"] =="true") {
            room.qingjiao(539,"你正在翻看胭脂宝典。")
        }
    }
    /**
     * When getSkill(73) is at least 155, learn(73,0) runs and "嫁衣剧情" is set, after which ms_132_0
     * switches to its second branch.
     */
    fun ms_132_1() {
        if(room.mc().faction ==19 && room.mc().sex ==1 && room.mc().equips(80) && room.mc().getSkill(73) >=155 && room.data.others["嫁衣剧情"] ==null) {
            room.mc().learn(73,0)
            room.data.others["嫁衣剧情"] ="true"
            room.putTalking("你难以忍受「嫁衣神功」的折磨，废除了此功！")
        }
    }
    fun ms_67_0() {
        if(room.mc().faction ==19 && room.mc().sex ==1 && room.mc().equips(19) && room.mc().getPJLvl() >=100 && room.data.stat_hunts >=100) {
            room.qingjiao(540, "你爬到树上，正在模仿白猿动作。")
        }
    }
    fun ms_84_0() {
        if(room.mc().getPJLvl() >=120 && room.mc().equips(214) && room.mc().have(555) && room.mc().have(556) && room.mc().have(557) && room.data.others["素心剧情"] ==null) {
            room.mc().drop(555,1)
            room.mc().drop(556,1)
            room.mc().drop(557,1)
            room.mc().force_give(558)
            room.data.others["素心剧情"] ="true"
            room.putTalking("你将三本秘籍的精髓部分取出，重新装订为一本书！")
        }
    }
    /**
     * getAttr(8) must equal 9999999 exactly and gold must be 0L. ms_158_2 and ms_158_3 differ only
     * in one skill, the held id and the genItem id, and all three share "专属武器".
     */
    fun ms_158_1() {
        if(room.mc().gold ==0L && room.mc().getPotential() ==0 && room.mc().getAttr(8) ==9999999 && room.mc().getPJLvl() >=255 && room.mc().getSkill(164) >=255 && room.mc().getSkill(161) >=255 && room.mc().have(265) && room.data.others["专属武器"] ==null) {
            room.data.others["专属武器"] ="true"
            room.mc().force_give(room.genItem(560,room.mc().getLuckness()))
            room.putTalking("你开启机关“镜”，获得了一件战袍！")
        }
    }
    fun ms_158_2() {
        if(room.mc().gold ==0L && room.mc().getPotential() ==0 && room.mc().getAttr(8) ==9999999 && room.mc().getPJLvl() >=255 && room.mc().getSkill(164) >=255 && room.mc().getSkill(160) >=255 && room.mc().have(351) && room.data.others["专属武器"] ==null) {
            room.data.others["专属武器"] ="true"
            room.mc().force_give(room.genItem(562,room.mc().getLuckness()))
            room.putTalking("你开启机关“花”，获得了一件战袍！")
        }
    }
    fun ms_158_3() {
        if(room.mc().gold ==0L && room.mc().getPotential() ==0 && room.mc().getAttr(8) ==9999999 && room.mc().getPJLvl() >=255 && room.mc().getSkill(164) >=255 && room.mc().getSkill(162) >=255 && room.mc().have(234) && room.data.others["专属武器"] ==null) {
            room.data.others["专属武器"] ="true"
            room.mc().force_give(room.genItem(561,room.mc().getLuckness()))
            room.putTalking("你开启机关“菇”，获得了一件战袍！")
        }
    }
}
