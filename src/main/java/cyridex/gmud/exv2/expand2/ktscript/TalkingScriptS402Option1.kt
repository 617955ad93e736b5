/*
 * Step 0 asks a yes/no question, and any other step sets the flag first, then force-gives an item
 * genItem builds from 350 and the MainChar's luckness, and returns -1.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.MainChar

class TalkingScriptS402Option1(private val mc: MainChar) : (Int) -> Int {
  override fun invoke(step: Int): Int {
    if (step == 0) {
      TalkingScript.room.putYesNo("没想到你竟然得到了我留给阿幽的蜚螺，还修习了里面的枪法！既然如此有缘，干脆送你一场造化如何？", 1, -1)
      return 0
    } else {
      TalkingScript.room.data.others["送枪"] = "true"
      mc.force_give(TalkingScript.room.genItem(350, mc.luckness))
      TalkingScript.room.putTalking("这枪是阿幽当年使用过的神兵，你拿去吧！")
      return -1
    }
  }
}
