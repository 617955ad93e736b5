/*
 * Same repair step as S256, but it charges 60,000,000 and sets "捐款2" in room data.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.MainChar

//这个傀儡破烂不堪，是否花钱修复一下？
internal class TalkingScriptS257(private val mc: Ref.ObjectRef<MainChar>) : (Int) -> Int {
    override fun invoke(v: Int): Int {
        when (v) {
            0 -> {
                TalkingScript.room.putYesNo("这个傀儡破烂不堪，是否花钱修复一下？", 1, -1)
                return 0
            }
            else -> {
                // The charge is a negative earnMoney amount, with 0 as the second argument.
                mc.element.earnMoney(-60_000_000, 0)
                TalkingScript.room.data.others["捐款2"] = "true"
                TalkingScript.room.putTalking("傀儡顿时焕然一新!")
                return -1
            }
        }
    }
}
