/*
 * Step 0 asks a yes/no question and returns 0, and any other step calls drop(297, 2) and drop(272,
 * 1), then force-gives a generated item and returns -1.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.MainChar

class TalkingScriptS310Option1(private val mc: MainChar) : (Int) -> Int {
  override fun invoke(step: Int): Int {
    if (step == 0) {
      TalkingScript.room.putYesNo("你的坠星还可以通过天锻继续打造，需要这么做么？", 1, -1)
      return 0
    } else {
      mc.drop(297, 2)
      mc.drop(272, 1)
      // room.genItem builds the given item from 349 and the MainChar's luckness.
      mc.force_give(TalkingScript.room.genItem(349, mc.luckness))
      TalkingScript.room.putTalking("好了！这就是你的新武器了，好好感受它蕴含的神力吧！")
      return -1
    }
  }
}
