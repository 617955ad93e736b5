/*
 * Trades one of item 289 for a starter kit. Step 0 asks; any other step drops the item, gives nine
 * items and adds 1,000,000 money before the closing line.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.MainChar

//是否兑换一套新手装备？
internal class TalkingScriptS140(private val mc: Ref.ObjectRef<MainChar>) : (Int) -> Int {
    override fun invoke(v: Int): Int {
        when (v) {
            0 -> {
                TalkingScript.room.putYesNo("是否兑换一套新手装备？", 1, -1)
                return 0
            }
            else ->{
                mc.element.drop(289, 1)
                // Items 91 and 92 are given by id directly, while the next seven go through
                // genItem first.
                mc.element.force_give(91)
                mc.element.force_give(92)
                // genItem reads the character's current luck for each of these seven items: 262,
                // 60, 67, 75, 57, 158 and 128.
                mc.element.force_give(TalkingScript.room.genItem(262, mc.element.getLuckness()))
                mc.element.force_give(TalkingScript.room.genItem(60, mc.element.getLuckness()))
                mc.element.force_give(TalkingScript.room.genItem(67, mc.element.getLuckness()))
                mc.element.force_give(TalkingScript.room.genItem(75, mc.element.getLuckness()))
                mc.element.force_give(TalkingScript.room.genItem(57, mc.element.getLuckness()))
                mc.element.force_give(TalkingScript.room.genItem(158, mc.element.getLuckness()))
                mc.element.force_give(TalkingScript.room.genItem(128, mc.element.getLuckness()))
                // The money bonus is added after all nine items, with 0 as the second earnMoney
                // argument, as in the other scripts here.
                mc.element.earnMoney(1_000_000, 0)
                TalkingScript.room.putTalking("兑换成功！我看你天赋极佳，这袋金币就奖励给你了，好好的努力吧！")
                return -1
            }
        }
    }
}
