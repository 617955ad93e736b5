/*
 * Asks for a bead. Any non-zero step drops five of item 337 in a single drop call, sets the
 * "桃花岛密道" flag and shows an invitation home.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.MainChar

//你手上的珠子真好看，我女儿最喜欢这种东西了，可否送给我？
internal class TalkingScriptS236(private val mc: Ref.ObjectRef<MainChar>) : (Int) -> Int {
    override fun invoke(v: Int): Int {
        when (v) {
            0 -> {
                TalkingScript.room.putYesNo("你手上的珠子真好看，我女儿最喜欢这种东西了，可否送给我？", 1, -1)
                return 0
            }
            else -> {
                mc.element.drop(337, 5)
                TalkingScript.room.data.others["桃花岛密道"] = "true"
                TalkingScript.room.putTalking("真是太谢谢你了，有空的话，请你一定要到我家去玩玩！")
                return -1
            }
        }
    }
}
