/*
 * Step 0 asks a yes/no question, and any other step force-gives 371 directly as an Int, with no
 * genItem call and no drop, then sets a flag and returns -1.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.MainChar

class TalkingScriptS398Option1(private val mc: MainChar) : (Int) -> Int {
  override fun invoke(step: Int): Int {
    if (step == 0) {
      TalkingScript.room.putYesNo("你找到减肥的秘法了么？", 1, -1)
      return 0
    } else {
      mc.force_give(371)
      TalkingScript.room.data.others["枪法剧情6"] = "true"
      TalkingScript.room.putTalking("成交！反正这个兄弟螺是我捡到的，现在归你了！")
      return -1
    }
  }
}
