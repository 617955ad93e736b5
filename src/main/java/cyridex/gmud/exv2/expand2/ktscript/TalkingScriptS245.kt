/*
 * Buys 50 of item 193 for 300,000 money. Step 0 asks; any other step drops all 50 in one call,
 * credits the money and shows thanks.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.MainChar

//我最近热衷于收集刮刮卡，你能帮我么？
internal class TalkingScriptS245(private val mc: Ref.ObjectRef<MainChar>) : (Int) -> Int {
    override fun invoke(v: Int): Int {
        when (v) {
            0 -> {
                TalkingScript.room.putYesNo("我最近热衷于收集刮刮卡，你能帮我么？", 1, -1)
                return 0
            }
            else -> {
                mc.element.drop(193, 50)
                mc.element.earnMoney(300_000, 0)
                TalkingScript.room.putTalking("真是太感谢了，这些钱就当是回报好了!")
                return -1
            }
        }
    }
}
