/*
 * Decides whether the player character returned by mc() may become the disciple of a given Npc,
 * and on acceptance usually records the new sect by writing mc.faction. baishi first calls
 * factionTest with the master's npc.faction, which rejects a player already tied to a different
 * sect. It then dispatches on npc.id to a per-master chain of threshold checks on maxfp, getSkill,
 * getAttr, named stats and string flags in data.others. Both functions run inside room.run, so
 * mc(), putTalking and data come from that shared receiver. Every call ends with exactly one
 * putTalking line that tells the player the outcome.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.MainChar
import cyridex.gmud.exv2.data.Npc
import cyridex.gmud.exv2.js.JsRoom


/**
 * 判断是否已有门派
 * @param faction 师父所属的门派id
 * @return 可以拜师：true 已有门派：false
 */
private fun factionTest(faction: Int) = room.run {
    // The tests run in a fixed order: a faction of 0 or an exact match passes silently, so a
    // player may also apply to other masters of their own sect.
    val mc = mc()
    // Example: mc.faction 3 against npc.faction 3 passes, and mc.faction 0 passes for any master.
    // This check comes before the value-7 branch, so a player whose faction is 7 still passes for
    // a master whose npc.faction is also 7.
    if (mc.faction == 0 || mc.faction == faction)
        true
    else if (mc.faction == 7) {
        putTalking("你已自创门派，无需拜师吧？")
        false
    } else {
        // Any other mismatch, for example mc.faction 5 against npc.faction 2, lands here.
        putTalking("你已另有名师，还要来偷师学艺吗？")
        false
    }
}

/**
 * 脚本拜师
 * @param npc 要拜的师父
 * @return 拜师成功： true 拜师失败：false
 */
fun baishi(npc: Npc): Boolean = room.run {
    // npc.faction feeds factionTest and is also what branch 38 assigns on acceptance; the other
    // accepting branches write literal faction numbers instead.
    val faction = npc.faction
    // Because run is inline, this return leaves baishi itself. factionTest has already spoken its
    // refusal, so no second message follows.
    if (!factionTest(faction)) {
        return false
    }
    val mc = mc()
    // The key is npc.id, not the faction, so several ids share one sect number. Within a branch
    // the conditions are tested top to bottom and the first failing one picks the message, so
    // reordering them changes which requirement the player hears about. Ids not listed fall to
    // else.
    return when (npc.id) {
        38 -> {
            // Only mc.sex == 0 passes. Acceptance copies npc.faction rather than a fixed number.
            if(mc.sex != 0){ putTalking("我八卦门功夫一向传男不传女，你还是另择名师吧。"); false}
            else{ putTalking("好吧，我暂且收下你，不过我爹的功夫我只学会三成，有机会你再向他老人家请教吧。");mc.faction=faction;true }
        }
        // Thresholds are checked in sequence: maxfp 500, skill 14 at 50, skill 11 at 50. For
        // example, maxfp 600 with skill 14 at 40 is refused with the skill 14 message, and skill
        // 11 is never read.
        43 -> {
            if (mc.maxfp < 500) { putTalking("你内力不足，无法修习八卦门高深武功。"); false }
            else if (mc.getSkill(14) < 50) { putTalking("你混元一气功火候不够，无法修习八卦门高深武功。"); false }
            else if (mc.getSkill(11) < 50) { putTalking("你还是先将刀法练好再说吧。"); false }
            else { putTalking("好吧，从今天起我亲受你功夫，你和宝震就是师兄弟了。");mc.faction=1; true }
        }
        // Same chain as id 43 with higher bars of 800, 100 and 100. A value exactly at the bar
        // passes, since every test is strict less-than.
        47 -> {
            if (mc.maxfp < 800) { putTalking("你内力不足，无法修习八卦门高深武功。"); false }
            else if (mc.getSkill(14) < 100) { putTalking("你混元一气功火候不够，无法修习八卦门高深武功。"); false }
            else if (mc.getSkill(11) < 100) { putTalking("八卦刀是我派绝学，想当年老夫就凭一把八卦紫金刀闯荡天下，你还是先将刀法练好再说吧。"); false }
            else { putTalking("很好，没想到你竟如此有毅力。老夫就破例收你做关门弟子。");mc.faction=1;true }
        }
        // Only mc.sex == 1 is accepted; no skill or attribute is checked.
        56 -> {
            if (mc.sex == 1) { putTalking("我花间派文武双修，多加努力吧。"); mc.faction = 3 ;true }
            else { putTalking("我花间派向来只收女弟子，你还是另择名师吧。");false }
        }
        // A single gate on skill 19 at 60. Id 66 uses the same texts with a bar of 50.
        57 -> {
            if (mc.getSkill(19) < 60) { putTalking("你一剪梅花手功夫尚未纯熟，兵刃功夫又怎学得？"); false }
            else { putTalking("掌门人要求只收俊俏女子……不过……好吧，我就收下你了。"); mc.faction=3; true }
        }
        // maxfp, skill 9 and getface() are tested in that order, with getface() needing at least
        // 28.
        58 -> {
            if (mc.maxfp < 1000) { putTalking("你内力修为不足，还是下去勤修好了再来吧！"); false }
            else if (mc.getSkill(9) < 100) { putTalking("我花间派各路武功均蕴有深意，你读书识字基础不够，焉能领会高深武功？"); false }
            else if (mc.getface() < 28) { putTalking("我的嫡传弟子莫不是聪明伶俐，美貌如花，收你入门岂不有损我花间派的名头？"); false }
            else { putTalking("有你这样伶俐俊秀的弟子相伴左右也是乐事，为师一定好好点拨于你。"); mc.faction=3;true }
        }
        66 -> {
            if (mc.getSkill(19) < 50) { putTalking("你一剪梅花手功夫尚未纯熟，兵刃功夫又怎学得？"); false }
            else { putTalking("掌门人要求只收俊俏女子……不过……好吧，我就收下你了。") ; mc.faction=3;true}
        }
        // Unconditional acceptance once factionTest has passed; id 90 below behaves the same way
        // for faction 4.
        73 -> {
            putTalking("很好，牢记红莲教义，跟我勤修武功吧。");mc.faction=5;true
        }
        // skill 25 must reach 100 before getAttr(0) is compared with 30.
        80 -> {
            if (mc.getSkill(25) < 100) { putTalking("你普天同济火候不够，无法修习更高深的武学。"); false }
            else if (mc.getAttr(0) < 30) { putTalking("你臂力不够，还是提高点再来吧。"); false }
            else { putTalking("很好，牢记红莲教义，跟我勤修武功吧。");mc.faction=5;true }
        }
        // A single gate: skill 27 must be at least 60.
        87 -> {
            if (mc.getSkill(27) < 60) { putTalking("一刀流技法讲究出出手狠辣，你无法拳修为尚且不够，如何能领会高深武功？"); false }
            else { putTalking("你随我好好练吧，保你以后飞黄腾达。"); mc.faction=4 ;true}
        }
        90 -> {
            putTalking("你随我好好练吧，保你以后飞黄腾达。");mc.faction=4 ;true
        }
        // skill 26 must be at least 120, then getAttr(0) at least 32.
        94 -> {
            if (mc.getSkill(26) < 120) { putTalking("扶桑功夫全需忍术支持，你还是下去勤修好了再来吧！"); false }
            else if (mc.getAttr(0) < 32) { putTalking("我派一刀流刀法以威猛著称，力气不够是难有进境的！"); false }
            else { putTalking("你要多加努力，把我扶桑尹贺一派绝学发扬光大。"); mc.faction=4;true }
        }
        // Two ids share one unconditional branch that sets faction 2.
        96, 97 -> {
            putTalking("难得你有志武学，不过常言道太极三年不伤人，需得有常恒之心才能在太极门中出人头地。");mc.faction=2;true
        }
        // The longest chain has four gates: maxfp 1500, skill 32 at 120, skill 31 at 100, then
        // getAttr(2) at 28.
        101 -> {
            if (mc.maxfp < 1500) { putTalking("你内力不足，无法修习道家高深武功。"); false }
            else if (mc.getSkill(32) < 120) { putTalking("你太极神功火候不够，无法修习道家高深武功。"); false }
            else if (mc.getSkill(31) < 100) { putTalking("太极拳是我派精华，还是专心将其练好再说吧。"); false }
            else if (mc.getAttr(2) < 28) { putTalking("太极剑讲究意在剑先，悟性不够难于领会其理。"); false }
            else { putTalking("很好，没想到老夫有生之年又觅到一可塑之才。");mc.faction=2 ;true}
        }
        // maxfp 1200 first, then getAttr(3) at 32.
        110 -> {
            if (mc.maxfp < 1200) { putTalking("我雪山独门武功雪影擒拿手需要深厚内力才可运用，我看你还是下去勤修好了再来吧！"); false }
            else if (mc.getAttr(3) < 32) { putTalking("擒拿手需强劲内力，根骨太差进境缓慢，你还是先打好基本功再说吧！"); false }
            else { putTalking("很好，你多加努力，他日必有所成。");mc.faction=6 ;true}
        }
        // getAttr(1) at 25 is tested before skill 36 at 50. Id 122 keeps only the attribute test,
        // with a lower bar of 22.
        118 -> {
            if (mc.getAttr(1) < 25) { putTalking("我雪山派武学主旨为招数精妙，依我看你的资质似乎不宜？"); false }
            else if (mc.getSkill(36) < 50) { putTalking("你现在的雪山内功太薄弱，无法领会精妙的雪山剑法，还是学好再来吧。"); false }
            else { putTalking("很好，你多加努力，他日争取将雪山剑派在你手中发扬光大。");mc.faction=6 ;true}
        }
        122 -> {
            if (mc.getAttr(1) < 22) { putTalking("我雪山派武学主旨为招数精妙，依我看你的资质似乎不宜？"); false }
            else { putTalking("很好,你跟着我勤加练习，日后如能和封师兄或白老爷子学上几招，那可终身受用。");mc.faction=6 ;true}
        }
        // The three skill gates of 60 come first, so the sex test only chooses between acceptance
        // and the final refusal. Id 161 is the same chain with the sex value reversed.
        138 -> {
            if (mc.getSkill(53) < 60) { putTalking("你的天山六阳掌修为不够，还是再练练吧！"); false }
            else if (mc.getSkill(46) < 60) { putTalking("你的凌波微步修为尚浅，还是学好再来吧！"); false }
            else if (mc.getSkill(51) < 60) { putTalking("你基础功还没打好，先修行八荒六合唯我独尊功吧！"); false }
            else if (mc.sex == 1) { putTalking("看你资质过人，我就收下你了！");mc.faction=7 ;true}
            else { putTalking("我只想收女弟子，你还是请回吧！"); false }
        }
        161 -> {
            if (mc.getSkill(53) < 60) { putTalking("你的天山六阳掌修为不够，还是再练练吧！"); false }
            else if (mc.getSkill(46) < 60) { putTalking("你的凌波微步修为尚浅，还是学好再来吧！"); false }
            else if (mc.getSkill(51) < 60) { putTalking("你基础功还没打好，先修行八荒六合唯我独尊功吧！"); false }
            else if (mc.sex == 0) { putTalking("看你是可造之材，我就收下你了！");mc.faction=7 ;true}
           else { putTalking("我只想收男弟子，你还是请回吧！"); false }
        }
        // Accepts with true but leaves mc.faction untouched, as ids 165, 167, 170, 173 and 201
        // also do. Any earlier value, including 0, stays in place.
        162 -> {
            if (mc.getSkill(66) < 100) { putTalking("你的基本功还没打好，先修行好神丐心法吧"); false }
            else {
                putTalking("记得以后多给我准备点好吃的。");true
            }
        }
        // The sex test is followed by getAttr(2) at 12 and getAttr(3) at 15.
        165 -> {
            if (mc.sex != 0) { putTalking("我少林只收男弟子，施主还是请回吧。"); false }
            else if (mc.getAttr(2) < 12) { putTalking("你悟性不够，无法理解我寺高深经文。"); false }
           else if (mc.getAttr(3) < 15) { putTalking("你根骨基础不佳，不利于修行我寺内功。"); false }
           else { putTalking("你要勤练武功，勤读经书，发扬我少林文武之德。"); true }
        }
        // getAttr(0) at 28 is tested before skill 60 at 60; id 170 raises the skill 60 bar to 100,
        // after skill 57.
        167 -> {
            if (mc.getAttr(0) < 28) { putTalking("罗汉拳需要一定臂力做基础。"); false }
            else if (mc.getSkill(60) < 60) { putTalking("你达摩内功修为尚浅，还是再练练吧。"); false }
            else { putTalking("好啊好啊，年纪轻轻，武功就如此精进，是块材料，我就传你几手吧！"); true }
        }
        170 -> {
            if (mc.getSkill(57) < 100) { putTalking("罗汉拳是少林武功的精髓，你要好好修习"); false }
            else if (mc.getSkill(60) < 100) { putTalking("你达摩内功修为尚浅，还是再练练吧"); false }
            else { putTalking("看你如此努力，我深感欣慰，如今教你武功，秉持正道，莫要坏我佛门声名。"); true }
        }
        173 -> {
            putTalking("天下有志之士，皆可入我丐帮。");true
        }
        201 -> {
            if (mc.getSkill(66) < 100) { putTalking("你的基本功还没打好，先修行好神丐心法吧"); false }
            else {
                putTalking("记得，好男儿当顶天立地，担当天下！");true
            }
        }
        // Only the total of six skills counts. For example, 240 in each gives 1440, below 1500, so
        // the player is refused; a single skill at 1500 with the other five at 0 would pass.
        211 -> {
            if (mc.getSkill(165) + mc.getSkill(169) +  mc.getSkill(170) +  mc.getSkill(171) +  mc.getSkill(172) +  mc.getSkill(173) < 1500) { putTalking("我有急事，以后再说！"); false }
            else { putTalking("看你苦苦哀求的份上，就指点一下你吧！");mc.faction=17 ;true}
        }
        // The test is inverted: wxg above 18 refuses, so a wxg of 18 or less is accepted.
        230 -> {
            if (mc.wxg > 18) { putTalking("你这般聪明伶俐，犯不着跟我们一块与野兽为伍！"); false }
            else {putTalking("嗯，跟我学好五禽戏，锻炼身体，保卫自己！");mc.faction=12;true}
        }
        231 -> {
            if (mc.getSkill(87) < 60) { putTalking("五禽戏是我派功夫精髓，你还是练好再来吧！"); false }
            else if (mc.getSkill(103) < 60) { putTalking("你的龙象般若功修为尚浅，还是再练练吧！"); false }
            else { putTalking("很好，你很像我，就跟我学功夫吧，爱护动物，保卫环境！");mc.faction=12; true}
        }
        // The data.others lookup must equal the string "true". Any other value, including null
        // from a missing entry, falls through to the refusal.
        232 -> {
            if (mc.getSkill(89) < 100) { putTalking("北海鳄神的功夫你还没学到家，还是慢慢来吧！"); false }
            else if (data.others["大自然的感悟"] == "true") { putTalking("太好了，跟我学好功夫，拯救大自然，也不枉我从虾夷不远万里来此了！");mc.faction=12;true }
            else { putTalking("你对大自然的感悟尚浅，还是感悟好再来吧！"); false }
        }
        // Same flag pattern as id 232, using "发现蜂巢" after skill 154 reaches 120.
        234 -> {
            if (mc.getSkill(154) < 120) { putTalking("你的履霜破冰掌修为不够，难成大器！"); false }
            else if (data.others["发现蜂巢"] == "true") { putTalking("看在你帮我的份上，我指导你一点好了！");mc.faction=16;true }
            else { putTalking("别烦我，除非你告诉我哪有玉蜂可以捉！"); false }
        }
        // skill 102 is gated first. Only then does mc.have(263) choose between acceptance and the
        // waiting message.
        260 -> {
            if (mc.getSkill(102) < 120) { putTalking("你大九天手修为不够，无法领会更精妙的武学，还是学好再来吧。"); false }
            else {
                if (mc.have(263)) {
                    putTalking("不错，你有资格学习我明教的圣火令神功和乾坤大挪移！");mc.faction=10 ;true
                }else{
                    putTalking("我忙于寻找【圣火令】，暂时无法传授你武学。");false
                }
            }
        }
        // A single gate: skill 77 must be at least 100.
        265 -> {
            if (mc.getSkill(77) < 100) { putTalking("你寒冰绵掌修为不够，还是再练练吧！"); false }
            else {
                putTalking("很好，我将传授你大九天手的精髓，你要好好参悟！");mc.faction=10;true
            }
        }
        267 -> {
            if (mc.getSkill(80) < 50) { putTalking("你灵蛇杖法修为不够，无法领会更高深的武功。"); false }
            else {
                putTalking("不错，以后我就是你的师父了。");mc.faction=10;true
            }
        }
        // Sums two attributes. For example, 20 + 24 = 44 is refused, while 20 + 25 = 45 is
        // accepted.
        275 -> {
            if (mc.getAttr(1) + mc.getAttr(0) < 45) { putTalking("我明教的武学需要以臂力和敏捷为基础，你似乎不太适合。"); false }
            else {
                putTalking("恩,你跟着我努力修行，把明教发扬光大。");mc.faction=10 ;true
            }
        }
        305 -> {
            if (mc.getSkill(95) < 100) { putTalking("你含沙射影修为尚浅，还是学好再来吧！"); false }
            else {
                putTalking("后生可畏啊！有你们在唐门定能经久不衰！");mc.faction=11 ;true
            }
        }
        // Both skill 90 and skill 91 must be at least 50.
        306 -> {
            if (mc.getSkill(90) < 50) { putTalking("你唐手修为不够，还是再练练吧！"); false } //唐手
            else if (mc.getSkill(91) < 50) { putTalking("你玄天功修为不够，无法领会更高深的武功！"); false }
            else {
                putTalking("不错，你可以深入学习唐门暗器了！");mc.faction=11 ;true
            }
        }
        // getAttr(1) and getAttr(3) must each be at least 20.
        311 -> {
            if (mc.getAttr(1) < 20) { putTalking("你的反应太过迟钝，还是另请高明吧！"); false }
            else if (mc.getAttr(3) < 20) { putTalking("你的体质不适合修习我唐门武学，还是算了吧！"); false }
            else {
               putTalking("好样的，和我好好学，我会罩着你的！");mc.faction=11 ;true
            }
        }
        // skill 157, then skill 155, both at 50.
        393 -> {
            if (mc.getSkill(157) < 50) { putTalking("你的昊天掌过于生疏，还是修炼好再来吧！"); false }
            else if (mc.getSkill(155) < 50) { putTalking("你的金雁功还没修炼到家，再练练吧！"); false }
            else {
                putTalking("你进步竟然如此神速，想学什么直说吧！");mc.faction=16 ;true
            }
        }
        // wxg must be at least 28, the opposite direction to id 230's test.
        403 -> {
            if (mc.wxg < 28) { putTalking("你如此愚笨，如何学得高深的法术！"); false }
            else {
                putTalking("好，难得你有心向道，就跟我一起降妖伏魔，造福人类吧！");mc.faction=13 ;true
            }
        }
        // skill 110, then skill 112, both at 50.
        405 -> {
            if (mc.getSkill(110) < 50) { putTalking("你的天师掌法修为不够，还是练好再来吧！"); false }
            else if (mc.getSkill(112) < 50) { putTalking("你的谷衣心法修为尚浅，还是再练练吧！"); false }
             else {
                putTalking("我茅山真是后继有人，以后就靠你罩着我了！");mc.faction=13 ;true
            }
        }
        // skill 113 at 100, then the "法术的精髓" flag must equal "true".
        406 -> {
            if (mc.getSkill(113) < 100) { putTalking("你天师正道修为不够，难以领会茅山高深法术！"); false }
            else if (data.others["法术的精髓"] == "true") {
                putTalking("难得难得，我茅山功夫法力无边，跟着我你就涨学问去吧！");mc.faction=13;true
            }else{
                putTalking("你尚未领悟法术的精髓，还是领悟好再来吧！"); false
            }
        }
        // skill 132 at 120, then the "寻找郭襄" flag must equal "true".
        466 -> {
            if (mc.getSkill(132) < 120) { putTalking("你玉女剑法修为尚浅，无法领会更精妙的武学，还是学好再来吧。"); false }
            else if (data.others["寻找郭襄"] == "true") {
                putTalking("虽然你无法领会黯然销魂的意境，还是先教你吧！");mc.faction=14 ;true
            }else{
                putTalking("抱歉，郭襄失踪了，暂时没空教你。"); false
            }
        }
        467 -> {
            if (mc.getSkill(127) < 100) { putTalking("你的玉女心经还没练到家，还是练好再来吧！"); false }
           else if (mc.getSkill(133) < 100) { putTalking("你的银索金铃过于生疏，还是再练练吧！"); false }
           else {
                putTalking("你资质不错，看来可以学玉女剑法了！");mc.faction=14;true
            }
        }
        468 -> {
            if (mc.getSkill(129) < 50) { putTalking("你的柔网势修为不够，还是练好再来吧！"); false }
            else if (mc.getSkill(128) < 50) { putTalking("你的捕雀功还没练好，还是再练练吧！"); false }
            else {
                putTalking("和我好好学，以后偷「玉女心经」就靠你了！");mc.faction=14;true
            }
        }
        // The sex test comes first, then getAttr(3) at 25, then the "古墓拜师3" flag.
        469 -> {
            if (mc.sex != 1) { putTalking("我古墓派只收女子，你还是请回吧！"); false }
            else if (mc.getAttr(3) < 25) { putTalking("你体质太差，还是另请高明吧！"); false }
            else if (data.others["古墓拜师3"] == "true") { putTalking("还不错，我收下你了，谨记门规，好好努力！");mc.faction=14;true}
            else { putTalking("你还没跪拜古墓派前辈的画像呢，别忘了向王重阳的画像吐口水！"); false }
        }
        // Compares two sums. For example, agi 20 + bon 20 = 40 against str 25 + wxg 18 = 43 is
        // refused, while equal sums pass. A "紫霞剧情" flag of "true" then refuses with false.
        476 -> {
            if (mc.agi + mc.bon < mc.str + mc.wxg) { putTalking("你的反应太慢，体质也不好，还是另请高明吧！"); false }
            else if (data.others["紫霞剧情"] == "true") { putTalking("你既然选择了紫霞神功，就好好练下去吧！");false }
            else { putTalking("好吧，暂时收下你了，我这就教你冲灵剑法！");mc.faction=15 ;true}
        }
        // Any skill 138 level above 0 refuses, so only a player who has not learned it goes on to
        // the sex test.
        477 -> {
            if (mc.agi + mc.bon < mc.str + mc.wxg) { putTalking("你的反应太慢，体质也不好，还是另请高明吧！"); false }
            else if (mc.getSkill(138) > 0) { putTalking("你既然选择了劈石破玉拳，就好好练下去吧！"); false }
            else if (mc.sex == 1) {
                putTalking("以后我们就是同门了，遵守门规，好好努力吧！");mc.faction=15 ;true
            }else { putTalking("抱歉，我只收女徒弟！");false}
        }
        // skill 142, then skill 135, both at 60.
        478 -> {
            if (mc.getSkill(142) < 60) { putTalking("你的玉女十九式还没练到家，还是练好再来吧！"); false }
            else if (mc.getSkill(135) < 60) { putTalking("内功的修习十分重要，你的五岳心法还是再练练吧！"); false }
            else {
                putTalking("好的，我将教你更高深的武学！");mc.faction=15 ;true
            }
        }
        // skill 140, then skill 137, both at 100.
        479 -> {
            if (mc.getSkill(140) < 100) { putTalking("天长掌法你还没完全学会，不要好高骛远！"); false }
            else if (mc.getSkill(137) < 100) { putTalking("你的穿云纵过于生疏，还是再练练吧！"); false }
            else {
                putTalking("难得你有如此天赋，不要荒废了，我一定倾囊相授！");mc.faction=15 ;true
            }
        }
        // Three exclusion gates in order: the stat sums, any skill 142 level above 0, and the
        // "紫霞剧情" flag.
        480 -> {
            if (mc.agi + mc.bon < mc.str + mc.wxg) { putTalking("你的反应太慢，体质也不好，还是另请高明吧！"); false }
            else if (mc.getSkill(142) > 0) { putTalking("你既然选择了玉女十九式，就好好练下去吧！"); false }
            else if (data.others["紫霞剧情"] == "true") { putTalking("你既然选择了紫霞神功，就好好练下去吧！"); false }
            else {
                putTalking("以后我就是你师兄了，想学喂猴子的技巧么？");mc.faction=15 ;true
            }
        }
        // skill 138, then skill 137, both at 50.
        481 -> {
            if (mc.getSkill(138) < 50) { putTalking("你的劈石破玉拳学成这鸟样，还想拜师？"); false }
            else if (mc.getSkill(137) < 50) { putTalking("你的穿云纵这么没有长进，平时在偷懒么？"); false }
            else {
                putTalking("哼！勉强收下你了，记得安分点！");mc.faction=15 ;true
            }
        }
        // skill 136 must reach 120, and the "辟邪剧情" flag must not equal "true".
        486 -> {
            if (mc.getSkill(136) < 120) { putTalking("你的内力不纯，还是修炼好紫霞神功再来吧！"); false }
            else if (data.others["辟邪剧情"] == "true") { putTalking("你既然选择了辟邪剑法，就好好练下去吧！"); false }
            else {
                putTalking("行！收下你了，和我一起钻研武功吧！");mc.faction=15 ;true
            }
        }
        // The same skill 154 gate as id 234, with no flag required.
        491 -> {
            if (mc.getSkill(154) < 120) { putTalking("你的履霜破冰掌修为不够，难成大器！"); false }
            else {
                putTalking("真是天纵奇才，我会倾囊相授，全真教的未来就靠你了！");mc.faction=16 ;true
            }
        }
        // skill 151, then skill 156, both at 100.
        492 -> {
            if (mc.getSkill(151) < 100) { putTalking("先天功乃我派精髓，你还没有完全掌握！"); false }
            else if (mc.getSkill(156) < 100) { putTalking("一气化三清的精妙之处你尚未领会，不要好高骛远！"); false }
            else {
                putTalking("真不愧是我看中的人才，我这就传你履霜破冰掌！");mc.faction=16 ;true
            }
        }
        // Only the "全真拜师" flag decides; no skill or attribute is read.
        500 -> {
            if (data.others["全真拜师"] == "true") { putTalking("既然是马钰师伯的吩咐，我就收下你好了！");mc.faction=16 ;true}
            else { putTalking("你走吧，我对收徒没兴趣！"); false }
        }
        // skill 171 and skill 9 must both reach 120.
        503 -> {
            if (mc.getSkill(171) < 120) { putTalking("你的金顶九式破绽过多，回去好好琢磨吧！"); false }
            else if (mc.getSkill(9) < 120) { putTalking("你连四象掌的口诀都理解不了，还是多读读书吧！"); false }
            else {
                putTalking("没想到除了芷若和晓芙，我峨眉派又多了一个武学奇才，光大有望啊！");mc.faction=17;true
            }
        }
        // skill 170, then skill 173, both at 100.
        504 -> {
            if (mc.getSkill(170) < 100) { putTalking("师妹，你的轻功还没练到家，不要好高骛远！"); false }
            else if (mc.getSkill(173) < 100) { putTalking("师妹，你的金顶绵掌过于生疏了，还是修炼好再来吧！"); false }
            else {
                putTalking("好的，我这就传授你更高深的金顶九式！");mc.faction=17;true
            }
        }
        // The sex test comes first, then getAttr(1) at 28.
        507 -> {
            if (mc.sex != 1) { putTalking("本门只收女弟子，你来凑什么热闹！"); false }
            else if (mc.getAttr(1) < 28) { putTalking("你反应太慢，我教不了！"); false }
            else {
                putTalking("看你资质还行，那就给你露两手吧！");mc.faction=17;true
            }
        }
        // skill 172, then skill 169, both at 60.
        510 -> {
            if (mc.getSkill(172) < 60) { putTalking("师傅所创的灭绝剑法你还没有领会，再学学吧！"); false }
            else if (mc.getSkill(169) < 60) { putTalking("师傅说过，内力不纯，不能学习更高深的武功！"); false }
            else {
                putTalking("看好了，这就是金顶绵掌的精髓！");mc.faction=17;true
            }
        }
        else -> {
            // An unlisted id is refused and mc.faction is unchanged. factionTest still ran first,
            // so a player tied to a different sect hears that refusal instead.
            putTalking("我现在不收徒。");
            false
        }
    }
}
