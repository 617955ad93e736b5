/*
 * Step 0 asks a yes/no question and returns 0, and any other step calls drop once each for 189,
 * 190 and 191, sets a story flag and returns -1.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.MainChar

class TalkingScriptS430Option1(private val mc: MainChar) : (Int) -> Int {
  override fun invoke(step: Int): Int {
    if (step == 0) {
      TalkingScript.room.putYesNo("你竟然拥有全套的上古符文！送我可好？", 1, -1)
      return 0
    } else {
      mc.drop(189, 1)
      mc.drop(190, 1)
      mc.drop(191, 1)
      TalkingScript.room.data.others["饰品剧情1"] = "true"
      TalkingScript.room.putTalking("让我看看，符文上写着：****密其实*商家堡")
      return -1
    }
  }
}
