/*
 * Like the first S335 option, a nonzero step calls learn(161, getSkill(86)), but it drops nothing
 * and sets no flag, so it can be repeated.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.MainChar

class TalkingScriptS335Option2(private val mc: MainChar) : (Int) -> Int {
  override fun invoke(step: Int): Int {
    if (step == 0) {
      TalkingScript.room.putYesNo("还需要帮助么？", 1, -1)
      return 0
    } else {
      mc.learn(161, mc.getSkill(86))
      TalkingScript.room.putTalking("有需要再来哦！")
      return -1
    }
  }
}
