/*
 * Step 0 asks a yes/no question and returns 0, and any other step calls drop(360, 1), sets a story
 * flag, shows a reply and returns -1.
 */
package cyridex.gmud.exv2.expand2.ktscript

import cyridex.gmud.exv2.data.MainChar

class TalkingScriptS460Option1(private val mc: MainChar) : (Int) -> Int {
  override fun invoke(step: Int): Int {
    if (step == 0) {
      TalkingScript.room.putYesNo("你找到“易运之兵”了？", 1, -1)
      return 0
    } else {
      mc.drop(360, 1)
      TalkingScript.room.data.others["饰品剧情7"] = "true"
      TalkingScript.room.putTalking("好吧，其实【七彩玉灵芝】一直在皇宫的藏宝库里！我只能帮你到这了。")
      return -1
    }
  }
}
