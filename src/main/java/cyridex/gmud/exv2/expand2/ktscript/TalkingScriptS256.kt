/*
 * Repair offer that charges 30,000,000 by passing a negative amount to earnMoney. It then sets
 * "捐款1" and shows the result line.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.MainChar

//这个傀儡破烂不堪，是否花钱修复一下？
internal class TalkingScriptS256(private val mc: Ref.ObjectRef<MainChar>) : (Int) -> Int {
    override fun invoke(v: Int): Int {
        when (v) {
            0 -> {
                TalkingScript.room.putYesNo("这个傀儡破烂不堪，是否花钱修复一下？", 1, -1)
                return 0
            }
            else -> {
                mc.element.earnMoney(-30_000_000, 0)
                TalkingScript.room.data.others["捐款1"] = "true"
                TalkingScript.room.putTalking("傀儡顿时焕然一新!")
                return -1
            }
        }
    }
}
