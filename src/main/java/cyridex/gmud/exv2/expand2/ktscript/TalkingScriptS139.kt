/*
 * Offers to buy a pearl. Any non-zero step drops one of item 358, credits 50,000,000 money and
 * shows the parting line.
 */
package cyridex.gmud.exv2.expand2.ktscript

import kotlin.jvm.internal.Ref
import cyridex.gmud.exv2.data.MainChar

//哇！我从没见过这么华丽的宝珠，卖给我可好？
internal class TalkingScriptS139(private val mc: Ref.ObjectRef<MainChar>) : (Int) -> Int {
    /**
     * Step 0 only shows the question and returns 0; every other value finishes the sale and
     * returns -1.
     */
    override fun invoke(v: Int): Int {
        when (v) {
            0 -> {
                TalkingScript.room.putYesNo("哇！我从没见过这么华丽的宝珠，卖给我可好？", 1, -1)
                return 0
            }
            else ->{
                mc.element.drop(358, 1)
                mc.element.earnMoney(50_000_000, 0)
                TalkingScript.room.putTalking("下次有奇珍异宝再找我就对了！")
                return -1
            }
        }
    }
}
