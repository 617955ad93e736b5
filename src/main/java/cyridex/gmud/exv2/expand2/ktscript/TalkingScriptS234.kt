/*
 * Asks for a rope. Step 0 only asks; any non-zero step drops one of item 19, sets the "进入古墓" flag
 * in room data and then shows the thanks line.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.MainChar

//小龙女睡在绳子上的功夫真有趣，我也想练练，帮我找根绳子可好？
internal class TalkingScriptS234(private val mc: Ref.ObjectRef<MainChar>) : (Int) -> Int {
    override fun invoke(v: Int): Int {
        when (v) {
            0 -> {
                TalkingScript.room.putYesNo("小龙女睡在绳子上的功夫真有趣，我也想练练，帮我找根绳子可好？", 1, -1)
                return 0
            }
            else -> {
                mc.element.drop(19, 1)
                TalkingScript.room.data.others["进入古墓"] = "true"
                TalkingScript.room.putTalking("有空你也可以去学学那功夫!")
                return -1
            }
        }
    }
}
