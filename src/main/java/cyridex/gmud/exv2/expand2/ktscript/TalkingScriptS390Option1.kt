/*
 * Step 0 asks a yes/no question and returns 0, and any other step calls drop(6, 20), sets a story
 * flag and returns -1.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.MainChar

class TalkingScriptS390Option1(private val mc: MainChar) : (Int) -> Int {
  override fun invoke(step: Int): Int {
    if (step == 0) {
      TalkingScript.room.putYesNo("昨天无意中偷听到一个秘密，请我吃糖葫芦就告诉你！", 1, -1)
      return 0
    } else {
      // The count here is 20, where most of these scripts pass 1.
      mc.drop(6, 20)
      TalkingScript.room.data.others["科勒剧情1"] = "true"
      TalkingScript.room.putTalking("传闻科勒有一把神奇的匕首，可以来去如风！")
      return -1
    }
  }
}
