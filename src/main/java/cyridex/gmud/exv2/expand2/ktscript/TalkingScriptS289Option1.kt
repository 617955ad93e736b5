/*
 * Step 0 asks a yes/no question and returns 0, and any other step calls drop once each for 41, 46,
 * 48 and 49, sets a story flag and returns -1.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.MainChar

class TalkingScriptS289Option1(private val mc: MainChar) : (Int) -> Int {
  override fun invoke(step: Int): Int {
    if (step == 0) {
      TalkingScript.room.putYesNo("小姐让我买点花装饰一下屋子，你可以帮帮忙么？", 1, -1)
      return 0
    } else {
      mc.drop(41, 1)
      mc.drop(46, 1)
      mc.drop(48, 1)
      mc.drop(49, 1)
      TalkingScript.room.data.others["崆峒剧情"] = "true"
      TalkingScript.room.putTalking("谢谢你了，小姐一定会很开心的！")
      return -1
    }
  }
}
