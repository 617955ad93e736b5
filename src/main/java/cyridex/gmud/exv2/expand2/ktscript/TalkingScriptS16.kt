/*
 * Asks to see six stone tablets. Any non-zero step gives a luck-generated item 80 and sets
 * "已获得绣花针" in room data. Unlike most of these scripts, nothing is taken from the character.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.MainChar

//真的吗？你有六块三角石板？能给我看看吗？
internal class TalkingScriptS16(private val mc: Ref.ObjectRef<MainChar>) : (Int) -> Int {
    override fun invoke(v: Int): Int {
        when (v) {
            0 -> {
                TalkingScript.room.putYesNo("真的吗？你有六块三角石板？能给我看看吗？", 1, -1)
                return 0
            }
            else -> {
                mc.element.force_give(TalkingScript.room.genItem(80, mc.element.getLuckness()))//绣花针
                TalkingScript.room.data.others["已获得绣花针"] = "true"
                TalkingScript.room.putTalking("原来这就是石板啊，长见识了。这个送你以表感谢吧。")
                return -1
            }
        }
    }
}
