/*
 * Two-stage yes/no dialogue: step 0 shows the prompt and returns 0, and any other step calls
 * drop(78, 1), sets a room flag and returns -1.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.MainChar

class TalkingScriptS287Option1(private val mc: MainChar) : (Int) -> Int {
  override fun invoke(step: Int): Int {
    if (step == 0) {
      TalkingScript.room.putYesNo("三山烟雨一盅酒，落拓悠然笑树横。要是此时有美酒就好了，可否帮忙？", 1, -1)
      return 0
    } else {
      mc.drop(78, 1)
      // The flag is stored as the string "true", not as a Boolean.
      TalkingScript.room.data.others["罡斩的帮助"] = "true"
      TalkingScript.room.putTalking("好酒！作为感谢，要塞的门我一定御剑过去帮你破了!")
      return -1
    }
  }
}
