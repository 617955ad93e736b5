/*
 * Repair step that charges 120,000,000 and also drops one of item 332. It is the only repair
 * script that takes an item; it then sets "捐款4".
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.MainChar

//这个傀儡破烂不堪，是否花钱修复一下？
internal class TalkingScriptS259(private val mc: Ref.ObjectRef<MainChar>) : (Int) -> Int {
    override fun invoke(v: Int): Int {
        when (v) {
            0 -> {
                TalkingScript.room.putYesNo("这个傀儡破烂不堪，是否花钱修复一下？", 1, -1)
                return 0
            }
            else -> {
                mc.element.earnMoney(-120_000_000, 0)
                mc.element.drop(332, 1)
                TalkingScript.room.data.others["捐款4"] = "true"
                TalkingScript.room.putTalking("傀儡顿时焕然一新!")
                return -1
            }
        }
    }
}
