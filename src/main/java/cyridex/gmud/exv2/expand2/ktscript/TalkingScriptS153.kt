/*
 * Takes a dictionary, item 338, and in return sets the "学梵文" flag in room data. Step 0 asks first
 * and returns 0; any other step does the trade and returns -1.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.MainChar

//你带字典找我是向我请教么？
internal class TalkingScriptS153(private val mc: Ref.ObjectRef<MainChar>) : (Int) -> Int {
    override fun invoke(v: Int): Int {
        when (v) {
            0 -> {
                TalkingScript.room.putYesNo("你带字典找我是向我请教么？", 1, -1)
                return 0
            }
            else -> {
                mc.element.drop(338, 1)
                TalkingScript.room.data.others["学梵文"] = "true"
                TalkingScript.room.putTalking("你学会了梵文!")
                return -1
            }
        }
    }
}
