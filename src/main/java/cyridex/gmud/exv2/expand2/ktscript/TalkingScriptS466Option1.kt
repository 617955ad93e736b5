/*
 * Step 0 asks a yes/no question and returns 0, and any other step calls drop(188, 1), sets a flag
 * in room.data.others and returns -1.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.MainChar

class TalkingScriptS466Option1(private val mc: MainChar) : (Int) -> Int {
  override fun invoke(step: Int): Int {
    if (step == 0) {
      TalkingScript.room.putYesNo("你可有郭襄的消息？", 1, -1)
      return 0
    } else {
      mc.drop(188, 1)
      TalkingScript.room.data.others["寻找郭襄"] = "true"
      TalkingScript.room.putTalking("谢谢了，我一会儿就去找她！")
      return -1
    }
  }
}
