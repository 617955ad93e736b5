/*
 * Dialogue callback for the three-item trade. With state 0 it asks and returns 0. Otherwise it
 * drops one each of items 15, 24 and 31, gives an item 79 generated with the character's luckness,
 * pays 30,000, writes 已获得屠龙刀, and returns -1.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.MainChar

// 对话回调：state为0时提问，否则处理玩家确认后的结果
class TalkingScriptS85(private val mc:Ref.ObjectRef<MainChar>):Lambda<Int>(1), (Int) -> Int{
    override fun invoke(state:Int):Int {
        var next = -1
        if (state == 0) {
            TalkingScript.room.putYesNo("大侠你身上的那三把刀好珍贵的样子，我能用这把刀再加些钱跟你换吗？", 1, -1)
            next = 0
        } else {
            mc.element.drop(15,1)
            mc.element.drop(24,1)
            mc.element.drop(31,1)
            mc.element.force_give(TalkingScript.room.genItem(79,mc.element.luckness))
            mc.element.earnMoney(30000,0)
            TalkingScript.room.data.others["已获得屠龙刀"] = "true"
            TalkingScript.room.putTalking("太好了！有了这三把刀，我应该可以见到花讽院主了！")
        }
        return next
    }
}
