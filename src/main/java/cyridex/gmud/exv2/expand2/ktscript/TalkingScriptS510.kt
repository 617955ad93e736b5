/*
 * Dialogue callback for the request about item 212. Called with state 0, it asks a yes/no question
 * and returns 0; with any other state it drops item 212, writes 刀剑秘密2, speaks, and returns -1.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.MainChar

// 对话回调：state为0时提问，否则处理玩家确认后的结果
class TalkingScriptS510(private val mc:Ref.ObjectRef<MainChar>):Lambda<Int>(1), (Int) -> Int{
    override fun invoke(state:Int):Int {
        var next = -1
        if (state == 0) {
            TalkingScript.room.putYesNo("本派的掌门信物丢了，可否帮忙找找？", 1, -1)
            next = 0
        } else {
            mc.element.drop(212,1)
            TalkingScript.room.data.others["刀剑秘密2"] = "true"
            TalkingScript.room.putTalking("万分感谢，接下来我只要破解「刀剑互斫,天下归宗」的含义就行了!")
        }
        return next
    }
}
