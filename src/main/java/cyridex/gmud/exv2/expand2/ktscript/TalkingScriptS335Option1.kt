/*
 * Step 0 asks a yes/no question and returns 0, and any other step calls drop(550, 1), passes
 * getSkill(86)'s value to learn(161, ...), sets a flag and returns -1.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.MainChar

class TalkingScriptS335Option1(private val mc: MainChar) : (Int) -> Int {
  override fun invoke(step: Int): Int {
    if (step == 0) {
      TalkingScript.room.putYesNo("看你修炼内功不当，即将走火入魔，需要我帮助么？", 1, -1)
      return 0
    } else {
      mc.drop(550, 1)
      mc.learn(161, mc.getSkill(86))
      TalkingScript.room.data.others["石破天的帮助"] = "true"
      TalkingScript.room.putTalking("这样就完美解决了，有困难可以再来找我。")
      return -1
    }
  }
}
